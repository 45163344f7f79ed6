package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.bean.UserInfoBean;

/**
 * The signed-in user, set by sign-in and cleared (null) by sign-out.
 */
public final class UserHelper {
  private static final UserHelper INSTANCE = new UserHelper();
  private UserInfoBean userInfo;

  private UserHelper() {
  }

  public static UserHelper getInstance() {
    return INSTANCE;
  }

  public UserInfoBean getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfoBean userInfo) {
    this.userInfo = userInfo;
  }
}
