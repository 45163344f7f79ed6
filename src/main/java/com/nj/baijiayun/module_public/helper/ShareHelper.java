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
 * One instance keeps the dialog, a cloned ShareInfo and image state across shows. They are reset
 * only when a different activity is passed.
 */
public class ShareHelper {
  private boolean inviteMode = false;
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
    // inviteMode never goes back to false on this instance, even for later calls without a code.
    if (!TextUtils.isEmpty(inviteCode)) {
      inviteMode = true;
    }
    // With the same activity, the new info argument is ignored and the earlier clone is reused. If
    // cloning fails, shareInfo keeps its previous value.
    if (this.activity != activity) {
      shareDialog = null;
      try {
        shareInfo = (ShareInfo) info.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      imageLoaded = false;
      imageFile = null;
      imagePath = "";
    }
    this.activity = activity;
    // listener and inviteCode are captured when the dialog is built, so later shows on the same
    // dialog keep the first ones.
    if (shareDialog == null) {
      shareDialog = new ShareHelperDialog(this, activity, inviteMode);
      shareDialog.setShowTitle(false);
      shareDialog.setOnItemClickListener((i, view, bean) -> {
        if (bean.getType() == ShareType.IMG) {
          // The first image tap fetches the image; saving works only once it has loaded.
          if (!isImageLoaded()) {
            shareImage(bean, listener, inviteCode);
            return;
          }
          saveImage(activity);
        } else {
          if (inviteMode) {
            // The URL is changed in place, so each tap appends another query. Cloning keeps the
            // caller's ShareInfo untouched.
            shareInfo.setUrl(buildInviteUrl(shareInfo.getUrl(), bean.getType()));
          }
          ShareManager.share(activity, shareInfo, bean, new ShareListener(this, listener));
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
