/*
 * Collects every customcast_cache_res and customcast_receive message in the order offered, with no
 * filter on content, and returns the ones between two offsets through the index lookup in
 * MessageListUtils.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CustomCastSelector extends BaseSignalSelector {

    List<PlaybackMessage> signals = new ArrayList<>();

    @Override
    public void clear() {
        signals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if (!"customcast_cache_res".equals(type) && !"customcast_receive".equals(type))
            return false;
        PlaybackMessage signal = new PlaybackMessage(json, offsetTime, type);
        signals.add(signal);
        return true;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        // Both bounds go through the same findIndex call, and safeSubList builds the result from
        // the two indices.
        int startIndex = MessageListUtils.findIndex(signals, start, false);
        int endIndex = MessageListUtils.findIndex(signals, end, false);
        return MessageListUtils.safeSubList(signals, startIndex, endIndex);
    }
}
