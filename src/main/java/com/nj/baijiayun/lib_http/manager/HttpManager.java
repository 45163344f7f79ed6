package com.nj.baijiayun.lib_http.manager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpManager {
  /**
   * System property holding the API base URL (ending in "/").
   */
  public static final String BASE_URL_KEY = "app.api.base_url";
  private static final String DEFAULT_BASE_URL = "http://localhost/";
  private static final HttpManager INSTANCE = new HttpManager();

  private final OkHttpClient okHttpClient = new OkHttpClient();
  private Retrofit client;

  private HttpManager() {
  }

  public static HttpManager getInstance() {
    return INSTANCE;
  }

  public String getBaseUrl() {
    return System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL);
  }

  /**
   * A Retrofit with Gson and RxJava2 on the current base URL; made again when the setting changes.
   */
  public synchronized Retrofit getClient() {
    HttpUrl baseUrl = HttpUrl.get(getBaseUrl());
    if (client == null || !client.baseUrl().equals(baseUrl)) {
      client = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build();
    }
    return client;
  }
}
