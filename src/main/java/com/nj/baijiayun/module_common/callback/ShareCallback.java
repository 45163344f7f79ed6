package com.nj.baijiayun.module_common.callback;

/**
 * Told how a share ended.
 */
public interface ShareCallback {
  void onShareSuccess();

  void onShareFail(String message);
}
