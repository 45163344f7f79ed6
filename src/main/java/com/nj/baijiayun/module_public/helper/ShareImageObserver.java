/*
 * Handles the reply to the share-image request. It stores the URL on the shared ShareHelper, has
 * Glide download the file into the cover view, and then records the file and the loaded flag on
 * that same ShareHelper. Other code reads those ShareHelper fields, so the flag is written last. A
 * failure only shows a toast, and onFinish does nothing.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.BaseApp;

import java.io.File;

/**
 * Downloads the share image whose URL the server made, shows it in the dialog's cover and marks it
 * loaded, so that the next image tap saves it.
 */
final class ShareImageObserver extends BaseObserver<BaseResponse<String>> {
  final ShareHelper shareHelper;
  final ShareCallback listener;
  final CommonShareDialog.ShareBean bean;

  ShareImageObserver(ShareHelper shareHelper, ShareCallback listener, CommonShareDialog.ShareBean bean) {
    this.shareHelper = shareHelper;
    this.listener = listener;
    this.bean = bean;
  }

  @Override
  public void onSuccess(BaseResponse<String> response) {
    // Stored before the download starts, so ShareHelper has the URL even if loading the file
    // fails.
    shareHelper.imagePath = response.getData();
    ImageView cover = shareHelper.getCoverImage();
    // asFile has Glide download into its cache and return the File, not a decoded image;
    // Glide.with(cover) ties the load to the cover view.
    Glide.with(cover).asFile().load(shareHelper.imagePath).into(new CustomTarget<File>() {
      @Override
      public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
        shareHelper.imageFile = file;
        cover.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        cover.setVisibility(View.VISIBLE);
        // Set after imageFile and the bitmap, so any code that sees true also finds the file
        // filled in.
        shareHelper.imageLoaded = true;
      }

      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {
      }
    });
  }

  @Override
  public void onError(Exception e) {
    // Uses the application context because this observer holds no activity.
    ToastUtil.show(BaseApp.getInstance(), e.getMessage());
  }

  @Override
  public void onFinish() {
  }
}
