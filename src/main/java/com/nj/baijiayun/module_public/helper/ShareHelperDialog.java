package com.nj.baijiayun.module_public.helper;

import android.app.Activity;

import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.R;

/**
 * ShareHelper's dialog: the common one with the share image's cover (iv_share_cover) above it.
 */
final class ShareHelperDialog extends CommonShareDialog {
  final ShareHelper shareHelper;

  ShareHelperDialog(ShareHelper shareHelper, Activity activity, boolean showImage) {
    super(activity, showImage);
    this.shareHelper = shareHelper;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.public_dialog_share_cover;
  }
}
