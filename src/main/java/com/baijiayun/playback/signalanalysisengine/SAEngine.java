package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.videoplayer.PlaybackMessage;

import java.util.List;

/**
 * The signal engine of a played-back class; its listener receives the signals as they are played.
 */
public class SAEngine {

    public interface OnSignalListener {
        void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals);

        /**
         * type names the batch, such as "doc_list", "shape_list", "user_list" or "message_list".
         */
        void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals, String type);
    }
}
