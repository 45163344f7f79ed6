/*
 * Handles the server's reply to a pay request made by PayHelper.payOrder. For the "virtual" pay
 * type, a reply status of 200 posts a LiveDataBus event, opens the next page, finishes the current
 * activity under the guard below and shows a success toast. Any other status does nothing. Other
 * pay types instead store the reply's payment number in PayHelper.paymentNumber and pass its
 * signed order to PayHelper.pay. Errors show the exception message as a toast.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.basic.manager.AppManager;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_public.bean.response.PayResponse;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;
import com.nj.baijiayun.module_public.temple.js_manager.JsManager;

final class PayCallback extends BaseObserver<PayResponse> {
  final JsActionDataBean.Params params;
  final AppCompatActivity activity;

  PayCallback(JsActionDataBean.Params params, AppCompatActivity activity) {
    this.params = params;
    this.activity = activity;
  }

  @Override
  public void onSuccess(PayResponse response) {
    if (params.getPayType().equals("virtual")) {
      if (response.getStatus() == 200) {
        // Shop type 12 posts true on "BUY_BOOK_CHANGE" and opens the order page. Every other shop
        // type posts the shop id, calls JumpHelper.onCoursePaid and notifies JsManager.
        if (params.getShopType() == 12) {
          LiveDataBus.get()
              .with("BUY_BOOK_CHANGE")
              .postValue(true);
          JumpHelper.openPage("/order?order_type=" + 4);
          Activity activity = AppManager.getInstance().currentActivity();
          // The activity is finished only when more than one is on the stack and its class name
          // does not contain "MainActivity", so the stack is never emptied this way.
          int size = AppManager.getActivityStack().size();
          if (activity != null && size > 1 && !activity.getClass().getName()
              .contains("MainActivity")) {
            AppManager.getInstance().finishActivity(activity);
          }
        } else {
          LiveDataBus.get()
              .with("course_has_buy_success_by_pay")
              .postValue(params.getShopId());
          JumpHelper.onCoursePaid();
          Activity activity = AppManager.getInstance().currentActivity();
          int size = AppManager.getActivityStack().size();
          if (activity != null && size > 1 && !activity.getClass().getName()
              .contains("MainActivity")) {
            AppManager.getInstance().finishActivity(activity);
          }
          JsManager.notifyPaySuccess();
        }
        // The local activity variables exist only inside the branches above, so this toast uses
        // the field passed to the constructor.
        ToastUtil.show(activity, "支付成功");
      }
    } else {
      // This is set before the SDK is launched, so a later getPayJson call reports this payment's
      // number.
      PayHelper.paymentNumber = response.getData().getPaymentNumber();
      PayHelper.pay(activity, response.getData().getResponse(), params.getPayType());
    }
  }

  @Override
  public void onError(Exception e) {
    ToastUtil.show(activity, e.getMessage());
  }

  @Override
  public void onFinish() {
  }
}
