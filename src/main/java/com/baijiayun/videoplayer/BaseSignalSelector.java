/*
 * Supplies do-nothing defaults for the SignalSelector contract, so each concrete selector
 * implements only doSelector and slice. The extra slicing variants return null, which
 * SignalReader.sliceSignals skips.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;

import java.util.List;

abstract class BaseSignalSelector implements SignalSelector {
    @Override
    public List<? extends PlaybackMessage> sliceWithCount(int start, int end, int maxCount) {
        return null;
    }

    public List<? extends PlaybackMessage> sliceWithFlag(int start, int end, boolean lastQuizOnly) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void onSelectionEnd() {
    }
}
