/*
 * Shares one Gson that turns JSON text into a JsonObject and a JsonObject into a model class, as
 * LPRoomServer does for each message signal.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PBJsonUtils {
    public static Gson gson = new Gson();

    /**
     * Parses leniently, so unquoted keys are accepted.
     */
    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static <T> T parseJsonObject(JsonObject json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
