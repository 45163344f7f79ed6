package com.baijiayun.playback.context;

import com.baijiayun.playback.server.LPRoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.viewmodel.LPGlobalVM;
import com.baijiayun.videoplayer.PlaybackMessage;

import java.util.List;

/**
 * The context of a played-back room. Set it as the signal listener of the playback, and it hands
 * the chat batches and clear markers on to its room server and global VM; other signals are
 * ignored.
 */
public class LPSDKContext implements SAEngine.OnSignalListener {
    private final LPRoomServer roomServer = new LPRoomServer();
    private final LPGlobalVM globalVM = new LPGlobalVM();

    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    public LPGlobalVM getGlobalVM() {
        return globalVM;
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals) {
        for (PlaybackMessage signal : signals) {
            if ("mock_clear_cache".equals(signal.getMessageType())) {
                globalVM.onMockClearCache();
            } else if ("mock_clear_message_only".equals(signal.getMessageType())) {
                roomServer.onMockClearMessageOnly();
            }
        }
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals, String type) {
        if ("message_list".equals(type)) {
            roomServer.onMessageList(signals);
        }
    }
}
