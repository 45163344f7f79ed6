package com.nj.baijiayun.module_common.constant;

/**
 * Share targets: a chat friend (WX, QQ), a timeline (WXP, QQZONE), the share image, a report.
 */
public enum ShareType {
  WX, WXP, QQ, QQZONE, IMG, REPORT
}
