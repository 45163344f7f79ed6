package com.nj.baijiayun.module_public.helper.share_login;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.api.SocialShare;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;

import java.util.HashMap;

public final class ShareManager {
  private ShareManager() {
  }

  /**
   * Shares info to the bean's platform. With an image, the image is loaded first (ShareImageTarget).
   * A null listener hears nothing of the outcome.
   */
  public static void share(Context context, ShareInfo info, CommonShareDialog.ShareBean bean, ShareActionListener listener) {
    ShareParams params = new ShareParams();
    params.setTitle(info.getTitle());
    params.setText(info.getText());
    params.setUrl(info.getUrl());
    if (TextUtils.isEmpty(info.getImage())) {
      doShare(bean.getType(), params, listener);
    } else {
      Glide.with(context)
          .asBitmap()
          .load(info.getImage())
          .into(new ShareImageTarget(bean.getType(), params, info, listener));
    }
  }

  /**
   * The four platforms are named after their ShareType; the image and report items share nothing.
   */
  public static void doShare(ShareType shareType, ShareParams params, PlatActionListener listener) {
    if (shareType != ShareType.IMG && shareType != ShareType.REPORT) {
      SocialShare.share(shareType.name(), params, listener);
    }
  }

  /**
   * Passes a share's outcome to the ShareCallback, if there is one.
   */
  public static class ShareActionListener implements PlatActionListener {
    private final ShareCallback callback;

    public ShareActionListener(ShareCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
      if (callback != null) {
        callback.onShareSuccess();
      }
    }

    @Override
    public void onError(Platform platform, int action, int errorCode, Throwable error) {
      if (callback != null) {
        callback.onShareFail(error.getMessage());
      }
    }
  }
}
