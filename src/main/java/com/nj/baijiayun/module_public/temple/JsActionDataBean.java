package com.nj.baijiayun.module_public.temple;

/**
 * An action a web page asks of the app.
 */
public class JsActionDataBean {

  /**
   * The order a page asks to pay.
   */
  public static class Params {
    private String payType;
    private int shopType;
    private int shopId;
    private String orderNumber;

    public String getPayType() {
      return payType;
    }

    public int getShopType() {
      return shopType;
    }

    public int getShopId() {
      return shopId;
    }

    public String getOrderNumber() {
      return orderNumber;
    }
  }
}
