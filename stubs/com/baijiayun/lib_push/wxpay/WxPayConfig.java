// Stand-in for the app's wrapper of the pay SDK used for pay type "wx" (billing): the fields of a
// signed payment request.
package com.baijiayun.lib_push.wxpay;

import android.app.Activity;

/**
 * Holds a signed payment request's fields, set through Builder and fixed once built; only the
 * prepay id can be read back, and WxPayManager here only keeps the request as its pending one.
 */
public final class WxPayConfig {
  final Activity activity;
  final String appId;
  final String noncestr;
  final String packagex;
  final String partnerid;
  final String prepayid;
  final String sign;
  final String timestamp;

  private WxPayConfig(Builder builder) {
    activity = builder.activity;
    appId = builder.appId;
    noncestr = builder.noncestr;
    packagex = builder.packagex;
    partnerid = builder.partnerid;
    prepayid = builder.prepayid;
    sign = builder.sign;
    timestamp = builder.timestamp;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public static final class Builder {
    private Activity activity;
    private String appId;
    private String noncestr;
    private String packagex;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public Builder with(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setNoncestr(String noncestr) {
      this.noncestr = noncestr;
      return this;
    }

    public Builder setPackagex(String packagex) {
      this.packagex = packagex;
      return this;
    }

    public Builder setPartnerid(String partnerid) {
      this.partnerid = partnerid;
      return this;
    }

    public Builder setPrepayid(String prepayid) {
      this.prepayid = prepayid;
      return this;
    }

    public Builder setSign(String sign) {
      this.sign = sign;
      return this;
    }

    public Builder setTimestamp(String timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public WxPayConfig builder() {
      return new WxPayConfig(this);
    }
  }
}
