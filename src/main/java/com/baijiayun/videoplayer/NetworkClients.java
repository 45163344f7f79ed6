/*
 * Lazily builds two process-wide network singletons, an OkHttp client and a request manager, and
 * adds a helper that takes a file name from a URL string. The OkHttp client is guarded by a
 * synchronized getter; the request manager uses double-checked locking on the class.
 */
package com.baijiayun.videoplayer;

import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.HttpLoggingInterceptor;
import com.baijiayun.BJYPlayerSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkClients {

    /**
     * volatile lets the unlocked first check in getRequestManager see only a fully constructed
     * manager.
     */
    private static volatile BJNetRequestManager requestManager;

    private static OkHttpClient httpClient;


    private NetworkClients(){}

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(null);
            if (BJYPlayerSDK.IS_DEVELOP_MODE) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            } else {
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return httpClient;
    }

    public static BJNetRequestManager getRequestManager(){
        if (requestManager == null) {
            synchronized (NetworkClients.class) {
                if (requestManager == null) {
                    BJNetworkClient client = new BJNetworkClient.Builder()
                            .setEnableLog(false)
                            .setUnCheckCertificate(false)
                            .build();
                    requestManager = new BJNetRequestManager(client);
                }
            }
        }
        return requestManager;
    }

    public static String extractFileName(String urlStr) {
        int end = urlStr.lastIndexOf('?');
        // Takes the text after the last slash before '?', so "/a/b.mp4?x=1" gives "b.mp4". If '?'
        // is absent or at index 0 or 1, everything after the last slash is returned, query
        // included. If there is no slash, the text starts at index 0.
        return end > 1 ? urlStr.substring(urlStr.lastIndexOf('/', end) + 1, end) : urlStr.substring(urlStr.lastIndexOf('/') + 1);
    }
}
