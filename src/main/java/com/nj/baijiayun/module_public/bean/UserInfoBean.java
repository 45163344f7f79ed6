/*
 * User data held by UserHelper; it exposes just the numeric id.
 */
package com.nj.baijiayun.module_public.bean;

public class UserInfoBean {
  private int id;

  public int getId() {
    return id;
  }
}
