/*
 * Keeps the broadcast_cache_res and broadcast_receive messages whose key field equals the
 * subclass's getKey value, in arrival order, and returns those between two offsets. A subclass
 * supplies only the key. The signals list is package-visible so a subclass can add to it after
 * parsing.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BroadcastSelector extends BaseSignalSelector {

    List<PlaybackMessage> signals = new ArrayList<>();

    abstract String getKey();

    @Override
    public void clear() {
        signals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if (!"broadcast_cache_res".equals(type) && !"broadcast_receive".equals(type))
            return false;
        String key = null;
        // A key that is missing, null or not a string is logged and the message is declined.
        try {
            key = json.get("key").getAsString();
        } catch (ClassCastException | IllegalStateException | NullPointerException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
        if (key == null) {
            return false;
        }
        // A different key returns false, so SignalReader offers the message to the next selector
        // in its chain.
        if (key.equals(getKey())) {
            PlaybackMessage signal = new PlaybackMessage(json, offsetTime, type);
            signals.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        int startIndex = MessageListUtils.findIndex(signals, start, false);
        int endIndex = MessageListUtils.findIndex(signals, end, false);
        return MessageListUtils.safeSubList(signals, startIndex, endIndex);
    }
}
