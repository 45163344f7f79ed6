package com.nj.baijiayun.module_public.bean;

/**
 * A started payment: its number and, for SDK payments, the signed order.
 */
public class PayBean {
  private String paymentNumber;
  private String response;

  public String getPaymentNumber() {
    return paymentNumber;
  }

  public void setPaymentNumber(String paymentNumber) {
    this.paymentNumber = paymentNumber;
  }

  public String getResponse() {
    return response;
  }
}
