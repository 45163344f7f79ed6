/*
 * Runs once share info has been fetched. It closes any loading view and builds a CommonShareDialog
 * shaped by ShareDialogHelper.ShareConfig: an optional report item, an optional extra listener
 * through bindItemListener, and a click handler. Report clicks open the tip page for config.id.
 * Image clicks open config.imageUrl when openImage is set. Every other click is shared through
 * ShareManager with the fetched ShareInfo. On error the loading view is closed as well, and the
 * message is toasted.
 */
package com.nj.baijiayun.module_public.helper;

import android.content.Context;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.helper.share_login.ShareManager;
import com.nj.baijiayun.module_public.utils.UrlHelper;

import java.text.MessageFormat;

final class ShareDialogCallback extends BaseObserver<BaseResponse<ShareInfo>> {
  final Context context;
  final ShareDialogHelper.ShareConfig config;
  final CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener adapterListener;

  ShareDialogCallback(Context context, ShareDialogHelper.ShareConfig config, CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener adapterListener) {
    this.context = context;
    this.config = config;
    this.adapterListener = adapterListener;
  }

  @Override
  public void onSuccess(BaseResponse<ShareInfo> result) {
    // Only a BaseAppActivity has a loading view to close; other contexts skip this step.
    if (context instanceof BaseAppActivity) {
      ((BaseAppActivity) context).closeLoadV();
    }

    CommonShareDialog dialog = new CommonShareDialog(context, config.isShowImage());

    // The report item is appended after the dialog's default items.
    if (config.isShowReport()) {
      dialog.getAdapter()
          .addItem(new CommonShareDialog.ShareBean(R.drawable.public_ic_report, "举报", ShareType.REPORT));
    }

    if (config.isBindListener()) {
      ShareDialogHelper.bindItemListener(dialog, adapterListener);
    }

    dialog.setOnItemClickListener((position, view, bean) -> {
          if (bean.getType() == ShareType.REPORT) {
            // The id goes through String.valueOf so MessageFormat does not insert grouping
            // separators. For example, id 12345 yields "/tip?type=4&id=12345&appBack=1" rather
            // than "12,345" before UrlHelper.format is applied.
            JumpHelper.openPage(UrlHelper.format(MessageFormat.format("/tip?type={0}&id={1}&appBack=1", String.valueOf(4), String.valueOf(config.id))));
          } else if (bean.getType() == ShareType.IMG && config.isOpenImage()) {
            JumpHelper.openImagePage(config.imageUrl);
          } else {
            // Null is passed as the listener, unlike ShareHelper, which passes a ShareListener.
            ShareManager.share(context,
                result.getData(),
                bean,
                null);
          }
        })
        .show();
  }

  @Override
  public void onError(Exception e) {
    if (context instanceof BaseAppActivity) {
      ((BaseAppActivity) context).closeLoadV();
    }
    ToastUtil.show(context, e.getMessage());
  }

  @Override
  public void onFinish() {
  }
}
