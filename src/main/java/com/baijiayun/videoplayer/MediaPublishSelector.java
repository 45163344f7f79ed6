/*
 * Keeps media_publish, media_republish and media_publish_ext messages that carry an audio_on or
 * video_on field as MediaSignal entries, and returns those between two offsets.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MediaPublishSelector extends BaseSignalSelector {
    private List<PlaybackMessage> mediaSignals = new ArrayList<>();

    @Override
    public void clear() {
        mediaSignals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if (!"media_publish".equals(type) && !"media_republish".equals(type)
                && !"media_publish_ext".equals(type))
            return false;
        // Messages with neither field are declined and reach later selectors.
        if (!json.has("audio_on") && !json.has("video_on"))
            return false;
        // The entry comes from mapping the JSON onto MediaSignal with PBJsonUtils; offsetTime is
        // not passed on, and the raw object is attached afterwards.
        MediaSignal mediaSignal = PBJsonUtils.parseJsonObject(json, MediaSignal.class);
        mediaSignal.setJson(json);
        mediaSignals.add(mediaSignal);
        return true;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        int startIndex = MessageListUtils.findIndex(mediaSignals, start, false);
        int endIndex = MessageListUtils.findIndex(mediaSignals, end, false);
        return MessageListUtils.safeSubList(mediaSignals, startIndex, endIndex);
    }
}
