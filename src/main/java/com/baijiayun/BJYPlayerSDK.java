package com.baijiayun;

/**
 * SDK-wide switches that the caller sets before using the player. Both are off by default.
 */
public class BJYPlayerSDK {
    /**
     * Turns on signal logging and HTTP header logging.
     */
    public static boolean IS_DEVELOP_MODE = false;
    /**
     * Lets a SignalReader that asks for user signals read them.
     */
    public static boolean enablePlaybackUserSignal = false;

    private BJYPlayerSDK() {
    }
}
