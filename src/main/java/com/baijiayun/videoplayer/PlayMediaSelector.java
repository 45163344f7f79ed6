/*
 * Takes play_media broadcasts through BroadcastSelector, adds a leading entry once parsing ends,
 * and narrows each range query to its last entry.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.util.PBJsonUtils;

import java.util.List;

public class PlayMediaSelector extends BroadcastSelector {
    @Override
    String getKey() {
        return "play_media";
    }

    // prepend a "not playing" state so playback starts from a stopped media state
    @Override
    public void onSelectionEnd() {
        // SignalReader calls this after both files are read. With no play_media messages nothing
        // is added; otherwise the entry with offset -1 goes in at index 0.
        if (signals.size() > 0)
            signals.add(0, new PlaybackMessage(
                    PBJsonUtils.toJsonObject("{\n" +
                            "agent_id: 0,\n" +
                            "agent_policy: 3,\n" +
                            "class_id: \"0\",\n" +
                            "key: \"play_media\",\n" +
                            "message_type: \"broadcast_receive\",\n" +
                            "offset_timestamp: -1,\n" +
                            "timestamp: 0,\n" +
                            "user_id: \"0\",\n" +
                            "value: {\n" +
                            "playing: false\n" +
                            "}\n" +
                            "}"),
                    -1,
                    "broadcast_receive"));
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        int startIndex = MessageListUtils.findIndex(signals, start, false);
        int endIndex = MessageListUtils.findIndex(signals, end, false);
        List<? extends PlaybackMessage> list = MessageListUtils.safeSubList(signals, startIndex, endIndex);
        // Only the last entry of the range is kept: entries at 10, 40 and 70 yield just the one at
        // 70. An empty range stays empty.
        if (list.size() > 0) {
            return list.subList(list.size() - 1, list.size());
        }
        return list;
    }
}
