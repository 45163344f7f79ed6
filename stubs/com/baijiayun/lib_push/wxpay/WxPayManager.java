// Stand-in for the app's wrapper of the pay SDK used for pay type "wx" (billing). The real one hands
// the request to a wallet app, which reports to the app later; here no wallet app is present, so
// the request is only held as the pending one and the order stays unpaid.
package com.baijiayun.lib_push.wxpay;

public final class WxPayManager {
  private static final WxPayManager INSTANCE = new WxPayManager();
  private WxPayConfig pending;

  private WxPayManager() {
  }

  public static WxPayManager getInstance() {
    return INSTANCE;
  }

  public void sendPay(WxPayConfig config) {
    pending = config;
  }

  public WxPayConfig getPending() {
    return pending;
  }
}
