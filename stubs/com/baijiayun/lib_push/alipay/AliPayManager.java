// Stand-in for the app's wrapper of the pay SDK used for pay type "ali" (billing). No payment can
// be made here, so every order is answered unpaid, on the paying activity's UI thread.
package com.baijiayun.lib_push.alipay;

public final class AliPayManager {
  private static final AliPayManager INSTANCE = new AliPayManager();

  private AliPayManager() {
  }

  public static AliPayManager getInstance() {
    return INSTANCE;
  }

  public void sendPay(AliPayConfig config) {
    String msg = config.signedOrder == null || config.signedOrder.isEmpty() ? "订单信息为空" : "支付未完成";
    config.activity.runOnUiThread(() -> config.call.onPayResult(msg, false));
  }
}
