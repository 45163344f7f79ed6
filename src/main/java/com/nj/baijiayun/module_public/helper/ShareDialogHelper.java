package com.nj.baijiayun.module_public.helper;

import android.content.Context;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.helper.RxHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.api.PublicApiService;

public final class ShareDialogHelper {
  private ShareDialogHelper() {
  }

  /**
   * What to share (id) and which extra items the dialog has.
   */
  public static class ShareConfig {
    public int id;
    public String imageUrl;
    public boolean showImage;
    public boolean showReport;
    public boolean bindListener;
    public boolean openImage;

    public boolean isShowImage() {
      return showImage;
    }

    public boolean isShowReport() {
      return showReport;
    }

    public boolean isBindListener() {
      return bindListener;
    }

    public boolean isOpenImage() {
      return openImage;
    }
  }

  /**
   * The caller's listener hears every tap, before the dialog's own handling.
   */
  static void bindItemListener(CommonShareDialog dialog, CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener listener) {
    dialog.getAdapter().setOnItemClickListener(listener);
  }

  /**
   * Fetches the share info of config.id behind the loading view, then shows the share dialog.
   */
  public static void showShareDialog(Context context, ShareConfig config, CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener listener) {
    if (context instanceof BaseAppActivity) {
      ((BaseAppActivity) context).showLoadV();
    }
    HttpManager.getInstance()
        .getClient()
        .create(PublicApiService.class)
        .getShareInfo(config.id)
        .compose(RxHelper.applySchedulers())
        .subscribe(new ShareDialogCallback(context, config, listener));
  }
}
