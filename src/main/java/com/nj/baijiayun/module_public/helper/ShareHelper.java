package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.helper.RxHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.PublicApiService;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.helper.share_login.ShareManager;
import com.nj.baijiayun.module_public.utils.UrlHelper;

import java.io.File;
import java.text.MessageFormat;

/**
 * One instance keeps the dialog and image state across shows. They are reset when a different
 * activity or invite code is passed. Each show clones its own ShareInfo.
 */
public class ShareHelper {
  private boolean inviteMode = false;
  private String inviteCode;
  private ShareCallback callback;
  ShareInfo shareInfo;
  CommonShareDialog shareDialog;
  File imageFile;
  String imagePath;
  boolean imageLoaded;
  private Activity activity;

  final ImageView getCoverImage() {
    return shareDialog.findViewById(R.id.iv_share_cover);
  }

  public void show(final Activity activity, final ShareCallback listener, ShareInfo info) {
    show(activity, listener, info, null);
  }

  public void show(final Activity activity, final ShareCallback listener, ShareInfo info, final String inviteCode) {
    inviteMode = !TextUtils.isEmpty(inviteCode);
    // A fresh clone on each show, so a URL changed by an earlier invite share is not reused. If
    // cloning fails, shareInfo keeps its previous value.
    try {
      shareInfo = (ShareInfo) info.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    if (this.activity != activity || !TextUtils.equals(this.inviteCode, inviteCode)) {
      shareDialog = null;
      imageLoaded = false;
      imageFile = null;
      imagePath = "";
    }
    this.activity = activity;
    this.inviteCode = inviteCode;
    // The dialog is kept, so its taps read this show's callback from the field.
    callback = listener;
    if (shareDialog == null) {
      shareDialog = new ShareHelperDialog(this, activity, inviteMode);
      shareDialog.setShowTitle(false);
      shareDialog.setOnItemClickListener((position, view, bean) -> {
        if (bean.getType() == ShareType.IMG) {
          // The first image tap fetches the image; saving works only once it has loaded.
          if (!isImageLoaded()) {
            shareImage(bean, callback, inviteCode);
            return;
          }
          saveImage(activity);
        } else {
          if (inviteMode) {
            // The URL of this show's clone is changed, so the caller's ShareInfo stays untouched.
            shareInfo.setUrl(buildInviteUrl(shareInfo.getUrl(), bean.getType()));
          }
          ShareManager.share(activity, shareInfo, bean, new ShareListener(this, callback));
          shareDialog.dismiss();
        }
      });
    }
    shareDialog.show();
  }

  private String buildInviteUrl(String url, ShareType platform) {
    if(url == null){
      return "";
    }
    // String.valueOf stops MessageFormat grouping digits: 12345 would otherwise become "12,345".
    // The uid is 0 when no user is logged in. Example: "a?b=1" with WX becomes
    // "a?b=1&invite_uid=7&join_from=2".
    String query = MessageFormat.format("invite_uid={0}&join_from={1}", String.valueOf(UserHelper.getInstance().getUserInfo() != null ? UserHelper.getInstance().getUserInfo()
        .getId() : 0), String.valueOf(getShareSourceCode(platform)));
    if (url.contains("?")) {
      url += "&" + query;
    } else {
      url += "?" + query;
      // UrlHelper.format runs only when the URL had no query before.
      url = UrlHelper.format(url);
    }
    return url;
  }

  /**
   * 分享来源 2:微信好友 3:微信朋友圈 4:QQ好友 5:QQ空间，其他为 0
   */
  private int getShareSourceCode(ShareType platform) {
    return platform == ShareType.WX ?
        2 :
        platform == ShareType.WXP ?
            3 :
            platform == ShareType.QQ ?
                4 : platform == ShareType.QQZONE ? 5 : 0;
  }

  public boolean isImageLoaded() {
    return imageLoaded;
  }

  private void saveImage(Activity activity) {
    ImageSaveHelper.save(activity, imageFile, imagePath);
  }

  private void shareImage(final CommonShareDialog.ShareBean bean, final ShareCallback listener, String inviteCode) {
    ToastUtil.show(BaseApp.getInstance(), "正在生成分享图片");
    HttpManager.getInstance()
        .getClient()
        .create(PublicApiService.class)
        .getShareImage(inviteCode)
        .compose(RxHelper.applySchedulers())
        .subscribe(new ShareImageObserver(this, listener, bean));
  }
}
