package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

/**
 * A presenter_change signal; the presenter id is set when the JSON carries one.
 */
public class PresenterSignal extends PlaybackMessage {
    private String presenterId;

    public PresenterSignal(JsonObject json, int offsetTime, String type) {
        super(json, offsetTime, type);
    }

    public void setPresenterId(String presenterId) {
        this.presenterId = presenterId;
    }
}
