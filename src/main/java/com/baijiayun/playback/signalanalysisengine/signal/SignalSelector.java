package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.videoplayer.PlaybackMessage;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Takes the signals of the types it knows while a signal file is read, then answers time-based
 * queries on them.
 */
public interface SignalSelector {
    /**
     * Returns true when the signal was taken, so no later selector is offered it.
     */
    boolean doSelector(String type, int offsetTime, JsonObject json);

    List<? extends PlaybackMessage> slice(int start, int end);

    List<? extends PlaybackMessage> sliceWithCount(int start, int end, int maxCount);

    void clear();

    /**
     * Called once after every signal file has been read.
     */
    void onSelectionEnd();
}
