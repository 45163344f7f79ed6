/*
 * Stand-in for the HTTP client of the maker's network library (not served): an OkHttp client
 * built with the options its builder is given. It always checks certificates.
 */
package com.baijiahulian.common.networkv2;

import okhttp3.OkHttpClient;

public class BJNetworkClient {
    private final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static class Builder {
        private boolean enableLog;

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setUnCheckCertificate(boolean unCheckCertificate) {
            return this;
        }

        public BJNetworkClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (enableLog) {
                builder.addInterceptor(new HttpLoggingInterceptor(null)
                        .setLevel(HttpLoggingInterceptor.Level.HEADERS));
            }
            return new BJNetworkClient(builder.build());
        }
    }
}
