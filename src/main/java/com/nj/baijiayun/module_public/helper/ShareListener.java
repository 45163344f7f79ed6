/*
 * Wraps a ShareCallback for ShareManager by passing it to ShareActionListener, and keeps the
 * ShareHelper that created it. onComplete only forwards to the superclass, which handles
 * completion.
 */
package com.nj.baijiayun.module_public.helper;

import cn.jiguang.share.android.api.Platform;

import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_public.helper.share_login.ShareManager;

import java.util.HashMap;

class ShareListener extends ShareManager.ShareActionListener {
  final ShareHelper shareHelper;

  ShareListener(ShareHelper shareHelper, ShareCallback listener) {
    super(listener);
    this.shareHelper = shareHelper;
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
    super.onComplete(platform, action, data);
  }
}
