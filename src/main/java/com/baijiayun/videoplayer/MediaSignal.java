package com.baijiayun.videoplayer;

/**
 * A media_publish, media_republish or media_publish_ext signal, read by Gson from its JSON.
 */
public class MediaSignal extends PlaybackMessage {
    /**
     * Gson builds the signal through this constructor, so the defaults of the fields hold.
     */
    public MediaSignal() {
        super(null, -1, null);
    }
}
