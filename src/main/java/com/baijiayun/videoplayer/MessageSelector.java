/*
 * Stores every message_send message in one list, and in a second list those whose sender type is 1
 * or 2; setChatOnly picks which list slicing reads. The count-limited slice keeps at most the
 * newest count messages up to the end offset.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageSelector extends BaseSignalSelector {
    private List<PlaybackMessage> messageSignals = new ArrayList<>();
    private List<PlaybackMessage> chatMessageSignals = new ArrayList<>();
    /**
     * Not reset by clear, so the choice survives a reread.
     */
    private boolean chatOnly = false;

    @Override
    public void clear() {
        messageSignals.clear();
        chatMessageSignals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if ("message_send".equals(type)) {
            PlaybackMessage signal = new PlaybackMessage(json, offsetTime, type);
            messageSignals.add(signal);
            // A missing from object or type field is caught, and chatType stays at -1, so the
            // message lands only in the full list.
            int chatType = -1;
            try {
                JsonObject userJson = json.getAsJsonObject("from");
                chatType = userJson.get("type").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chatType == 1 || chatType == 2)
                chatMessageSignals.add(signal);
            return true;
        }
        return false;
    }

    public void setChatOnly(boolean chatOnly) {
        this.chatOnly = chatOnly;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        // Integer.MAX_VALUE as the count makes the first branch apply, giving the plain
        // start-to-end range.
        return sliceWithCount(start, end, Integer.MAX_VALUE);
    }

    @Override
    public List<? extends PlaybackMessage> sliceWithCount(int start, int end, int count) {
        List<PlaybackMessage> messageSignals;
        if (chatOnly)
            messageSignals = this.chatMessageSignals;
        else
            messageSignals = this.messageSignals;
        int startIndex = MessageListUtils.findIndex(messageSignals, start, false);
        int endIndex = MessageListUtils.findIndex(messageSignals, end, false);
        // With count 20, an endIndex of 12 returns startIndex through 12. An endIndex of 50
        // returns indices 30 through 50, and the start bound no longer limits the result.
        if (endIndex < count) {
            return MessageListUtils.safeSubList(messageSignals, startIndex, endIndex);
        } else {
            return MessageListUtils.safeSubList(messageSignals, endIndex - count, endIndex);
        }
    }
}
