package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_public.bean.response.PayResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PublicApiService {

  /**
   * Pays an order; channel 2 is the Android app.
   */
  @FormUrlEncoded
  @POST("api/app/pay")
  Observable<PayResponse> pay(@Field("order_number") String orderNumber, @Field("pay_type") String payType, @Field("channel") int channel);
}
