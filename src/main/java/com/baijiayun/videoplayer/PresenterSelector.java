/*
 * Records presenter_change messages as PresenterSignal entries, copying presenter_id when present,
 * and returns the ones between two offsets.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PresenterSelector extends BaseSignalSelector {
    private List<PresenterSignal> presenterSignals = new ArrayList<>();

    @Override
    public void clear() {
        presenterSignals.clear();
    }

    @Override
    public boolean doSelector(String type, int offsetTime, JsonObject json) {
        if ("presenter_change".equals(type)) {
            PresenterSignal signal = new PresenterSignal(json, offsetTime, type);
            // Without presenter_id the entry keeps PresenterSignal's default, and the message is
            // still accepted.
            if (json.has("presenter_id"))
                signal.setPresenterId(json.get("presenter_id").getAsString());
            presenterSignals.add(signal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int start, int end) {
        // findIndex turns the two bounds into list indices and safeSubList cuts the range, the
        // same range logic as the other list selectors.
        int startIndex = MessageListUtils.findIndex(presenterSignals, start, false);
        int endIndex = MessageListUtils.findIndex(presenterSignals, end, false);
        return MessageListUtils.safeSubList(presenterSignals, startIndex, endIndex);
    }
}
