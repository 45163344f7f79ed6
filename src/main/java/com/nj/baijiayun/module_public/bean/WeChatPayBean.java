/*
 * Gson fills these fields from the JSON of the signed order, and each field name matches its JSON
 * key.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed order of a "wx" payment.
 */
public class WeChatPayBean {
  private String appid;
  private String noncestr;
  /**
   * package is a Java keyword, so the field has another name and SerializedName maps it back to
   * the JSON key.
   */
  @SerializedName("package")
  private String packageX;
  private String partnerid;
  private String prepayid;
  private String sign;
  private String timestamp;

  public String getAppid() {
    return appid;
  }

  public String getNoncestr() {
    return noncestr;
  }

  public String getPackageX() {
    return packageX;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public String getSign() {
    return sign;
  }

  public String getTimestamp() {
    return timestamp;
  }
}
