/*
 * Names BaseResponse<PayBean> as a concrete type for the pay call's result.
 */
package com.nj.baijiayun.module_public.bean.response;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.PayBean;

public class PayResponse extends BaseResponse<PayBean> {
}
