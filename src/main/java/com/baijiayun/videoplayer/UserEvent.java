package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

/**
 * A user_in or user_out signal with the id of that user.
 */
public class UserEvent extends PlaybackMessage {
    private long userId;

    public UserEvent(JsonObject json, int offsetTime, String type) {
        super(json, offsetTime, type);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
