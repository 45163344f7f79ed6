// Stand-in for the app's wrapper of the pay SDK used for pay type "ali" (billing): a payment
// request built from a signed order, with the call that receives the payment's result.
package com.baijiayun.lib_push.alipay;

import android.app.Activity;

public final class AliPayConfig {

  /**
   * Receives a payment's result: a message and whether the order was paid.
   */
  public interface Call {
    void onPayResult(String msg, boolean success);
  }

  final Activity activity;
  final String signedOrder;
  final Call call;

  private AliPayConfig(Builder builder) {
    activity = builder.activity;
    signedOrder = builder.signedOrder;
    call = builder.call;
  }

  public static final class Builder {
    private Activity activity;
    private String signedOrder;
    private Call call;

    public Builder with(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setSignedOrder(String signedOrder) {
      this.signedOrder = signedOrder;
      return this;
    }

    public Builder setmCall(Call call) {
      this.call = call;
      return this;
    }

    public AliPayConfig builder() {
      return new AliPayConfig(this);
    }
  }
}
