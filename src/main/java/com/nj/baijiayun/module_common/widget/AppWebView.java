package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web page view; its pages talk to the app through JavaScript.
 */
public class AppWebView extends WebView {

  public AppWebView(Context context) {
    this(context, null);
  }

  public AppWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getSettings().setJavaScriptEnabled(true);
  }
}
