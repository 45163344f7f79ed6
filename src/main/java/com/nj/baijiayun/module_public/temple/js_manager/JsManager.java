/*
 * Takes the newest open activity from AppManager, searches its view tree depth-first for the first
 * AppWebView, and runs the page's paySuccess function there. When there is no activity or no web
 * view, nothing happens.
 */
package com.nj.baijiayun.module_public.temple.js_manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nj.baijiayun.basic.manager.AppManager;
import com.nj.baijiayun.module_common.widget.AppWebView;

/**
 * Calls into the page shown in the current activity's AppWebView.
 */
public final class JsManager {
  private JsManager() {
  }

  public static void notifyPaySuccess() {
    Activity activity = AppManager.getInstance().currentActivity();
    AppWebView web = activity == null ? null : findWebView(activity.getWindow().getDecorView());
    if (web != null) {
      // The null callback ignores the script's result.
      web.evaluateJavascript("javascript:paySuccess()", null);
    }
  }

  /**
   * Depth-first in child order, so when there are several web views the first one found is used.
   */
  private static AppWebView findWebView(View view) {
    if (view instanceof AppWebView) {
      return (AppWebView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        AppWebView web = findWebView(group.getChildAt(i));
        if (web != null) {
          return web;
        }
      }
    }
    return null;
  }
}
