/*
 * A single shared logger that writes each message to logcat at info level under the tag
 * PlayerLogger.
 */
package com.baijiayun.videoplayer;

import android.util.Log;

/**
 * The player's log.
 */
public class PlayerLogger {
    private static final PlayerLogger INSTANCE = new PlayerLogger();

    private PlayerLogger() {
    }

    public static PlayerLogger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.i("PlayerLogger", msg);
    }
}
