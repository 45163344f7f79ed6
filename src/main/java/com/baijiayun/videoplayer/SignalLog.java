/*
 * Logs to the "SAEngine" logger at INFO level only when the SDK's develop-mode flag was on at
 * class load; null messages become empty.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.BJYPlayerSDK;

import java.util.logging.Logger;

public class SignalLog {
    private static boolean debugEnabled = BJYPlayerSDK.IS_DEVELOP_MODE;

    private static Logger getLogger() {
        return Logger.getLogger("SAEngine");
    }

    public static void log(String msg) {
        if (debugEnabled) {
            if (msg == null) {
                msg = "";
            }
            getLogger().info(msg);
        }
    }
}
