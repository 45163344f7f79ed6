package com.nj.baijiayun.module_public.utils;

import com.nj.baijiayun.lib_http.manager.HttpManager;

import okhttp3.HttpUrl;

public final class UrlHelper {
  private UrlHelper() {
  }

  /**
   * Makes a page path absolute against the app's base URL; absolute URLs stay as they are.
   */
  public static String format(String url) {
    HttpUrl resolved = HttpUrl.get(HttpManager.getInstance().getBaseUrl()).resolve(url);
    return resolved == null ? url : resolved.toString();
  }
}
