/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.nj.baijiayun.logger.core;

import android.util.Log;

public final class LogUtil {
  private static final String TAG = "LogUtil";

  private LogUtil() {
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }
}
