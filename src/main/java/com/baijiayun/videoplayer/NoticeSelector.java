/*
 * Records notice_change messages in arrival order and answers with at most one of them: the newest
 * overall, or the one findIndexByTime picks for an end offset.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NoticeSelector extends BaseSignalSelector {
    private List<PlaybackMessage> noticeSignals = new ArrayList<>();

    /**
     * Returns a one-element subList view of the last notice, backed by the live list, or an
     * immutable empty list when there are none.
     */
    public List<? extends PlaybackMessage> getLatestNotice() {
        if (noticeSignals.size() > 0)
            return noticeSignals.subList(noticeSignals.size() - 1, noticeSignals.size());
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        noticeSignals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if ("notice_change".equals(type)) {
            PlaybackMessage signal = new PlaybackMessage(json, offsetTime, type);
            noticeSignals.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        // Only end is used; a negative or out-of-range index gives an empty list.
        int index = MessageListUtils.findIndexByTime(noticeSignals, end);
        if (noticeSignals.size() > index && index >= 0) {
            List<PlaybackMessage> sliced = new LinkedList<>();
            sliced.add(noticeSignals.get(index));
            return sliced;
        }
        return Collections.emptyList();
    }
}
