/*
 * Launches payments and keeps the last payment number. payOrder sends the pay request on an io
 * thread, bound to the activity through LifecycleBinder, and PayCallback handles the reply. For
 * non-virtual types that reply sets paymentNumber and calls pay, which hands the signed order to
 * the Alipay ("ali") or WeChat Pay ("wx") manager. Any other pay type string makes pay do nothing.
 * paymentNumber is shared static state, so each new payment overwrites the previous one.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.lib_push.alipay.AliPayConfig;
import com.baijiayun.lib_push.alipay.AliPayManager;
import com.baijiayun.lib_push.wxpay.WxPayConfig;
import com.baijiayun.lib_push.wxpay.WxPayManager;
import com.nj.baijiayun.basic.rxlife.LifecycleBinder;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.logger.core.LogUtil;
import com.nj.baijiayun.module_common.helper.GsonHelper;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.api.PublicApiService;
import com.nj.baijiayun.module_public.bean.PayBean;
import com.nj.baijiayun.module_public.bean.WeChatPayBean;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;

import io.reactivex.schedulers.Schedulers;

public class PayHelper {

  /**
   * Comparing from the literal makes a null payType return false instead of throwing.
   */
  private static boolean isAli(String payType) {
    return "ali".equals(payType);
  }

  private static boolean isWeChat(String payType) {
    return "wx".equals(payType);
  }

  /**
   * Null until the first non-virtual pay reply is handled; getPayJson serializes whatever value is
   * current.
   */
  public static String paymentNumber;

  public static String getPayJson() {
    PayBean bean = new PayBean();
    bean.setPaymentNumber(paymentNumber);
    return GsonHelper.getGson().toJson(bean);
  }

  static void pay(Activity activity, String signedOrder, String payType) {
    if (isAli(payType)) {
      AliPayConfig config = new AliPayConfig.Builder().with(activity)
          .setSignedOrder(signedOrder)
          .setmCall((msg, success) -> {
            LogUtil.log("payStatus--> ali " + success);
            ToastUtil.show(activity, success ? "支付成功" : msg);
            if (success) {
              LiveDataBus.get()
                  .with("pay_success")
                  .postValue(true);
            }
          })
          .builder();
      AliPayManager.getInstance()
          .sendPay(config);
    } else if (isWeChat(payType)) {
      // For WeChat the signed order is a JSON object. Each WeChatPayBean field is copied into the
      // matching WxPayConfig setter.
      WeChatPayBean bean = GsonHelper.getGson()
          .fromJson(signedOrder, WeChatPayBean.class);
      WxPayConfig config = new WxPayConfig.Builder().with(activity)
          .setAppId(bean.getAppid())
          .setNoncestr(bean.getNoncestr())
          .setPackagex(bean.getPackageX())
          .setPartnerid(bean.getPartnerid())
          .setPrepayid(bean.getPrepayid())
          .setSign(bean.getSign())
          .setTimestamp(bean.getTimestamp())
          .builder();
      WxPayManager.getInstance()
          .sendPay(config);
    }
  }

  public static void payOrder(AppCompatActivity activity, AppWebView web, JsActionDataBean.Params params) {
    HttpManager.getInstance()
        .getClient()
        .create(PublicApiService.class)
        .pay(params.getOrderNumber(), params.getPayType(), 2)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .as(LifecycleBinder.bind(activity))
        .subscribe(new PayCallback(params, activity));
  }

}
