/*
 * A Glide target built with the share type, params, info and listener. When the bitmap arrives it
 * puts the image into the params and calls ShareManager.doShare.
 */
package com.nj.baijiayun.module_public.helper.share_login;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nj.baijiayun.module_common.constant.ShareType;

import java.io.IOException;

/**
 * Sharing starts only once Glide delivers the bitmap. A failed load shares nothing and reaches the
 * listener as an error.
 */
final class ShareImageTarget extends SimpleTarget<Bitmap> {
  final ShareType shareType;
  final ShareParams shareParams;
  final ShareInfo shareInfo;
  final PlatActionListener listener;

  ShareImageTarget(ShareType shareType, ShareParams shareParams, ShareInfo shareInfo, PlatActionListener listener) {
    this.shareType = shareType;
    this.shareParams = shareParams;
    this.shareInfo = shareInfo;
    this.listener = listener;
  }

  @Override
  public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
    // QQ and QQ zone receive the image URL from ShareInfo, so the loaded bitmap is used only for
    // the other platforms.
    if (shareType == ShareType.QQ || shareType == ShareType.QQZONE) {
      shareParams.setImageUrl(shareInfo.getImage());
    } else {
      shareParams.setImageData(bitmap);
    }
    ShareManager.doShare(shareType, shareParams, listener);
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
    // With a null listener a failed load is silent.
    if (listener != null) {
      // The listener receives a null platform and error code 0, along with an IOException
      // describing the failure.
      listener.onError(null, Platform.ACTION_SHARE, 0, new IOException("share image not loaded"));
    }
  }
}
