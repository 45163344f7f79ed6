package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.response.PayResponse;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PublicApiService {

  /**
   * Pays an order; channel 2 is the Android app.
   */
  @FormUrlEncoded
  @POST("api/app/pay")
  Observable<PayResponse> pay(@Field("order_number") String orderNumber, @Field("pay_type") String payType, @Field("channel") int channel);

  /**
   * The URL of a share image made for the invite code.
   */
  @GET("api/app/share/image")
  Observable<BaseResponse<String>> getShareImage(@Query("invite_code") String inviteCode);

  @GET("api/app/share/info")
  Observable<BaseResponse<ShareInfo>> getShareInfo(@Query("id") int id);
}
