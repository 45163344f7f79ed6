/*
 * Stand-in for the HTTP logging interceptor of the maker's network library (not served). It hands
 * on to OkHttp's logging-interceptor.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE(okhttp3.logging.HttpLoggingInterceptor.Level.NONE),
        HEADERS(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS);

        final okhttp3.logging.HttpLoggingInterceptor.Level okhttpLevel;

        Level(okhttp3.logging.HttpLoggingInterceptor.Level okhttpLevel) {
            this.okhttpLevel = okhttpLevel;
        }
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    /**
     * A null logger logs to the platform log.
     */
    public HttpLoggingInterceptor(Logger logger) {
        delegate = logger == null
                ? new okhttp3.logging.HttpLoggingInterceptor()
                : new okhttp3.logging.HttpLoggingInterceptor(logger::log);
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(level.okhttpLevel);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
