/*
 * Hands out one shared Gson instance with default settings.
 */
package com.nj.baijiayun.module_common.helper;

import com.google.gson.Gson;

public final class GsonHelper {
  private static final Gson GSON = new Gson();

  private GsonHelper() {
  }

  public static Gson getGson() {
    return GSON;
  }
}
