package com.baijiayun.playback.server;

import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.videoplayer.PlaybackMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * What the room of a played-back class sends: its chat batches and chat clears.
 */
public class LPRoomServer {
    private final PublishSubject<List<LPMessageModel>> messageList = PublishSubject.create();
    private final PublishSubject<LPMockClearCacheModel> mockClearMessageOnly = PublishSubject.create();

    /**
     * Delivers on the main thread, where the chat's list is kept and shown.
     */
    public Observable<List<LPMessageModel>> getObservableOfMessageList() {
        return messageList.observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly() {
        return mockClearMessageOnly.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Emits the batch as messages read from the message_send JSON of its signals.
     */
    public void onMessageList(List<? extends PlaybackMessage> signals) {
        List<LPMessageModel> messages = new ArrayList<>(signals.size());
        for (PlaybackMessage signal : signals) {
            messages.add(PBJsonUtils.parseJsonObject(signal.getJson(), LPMessageModel.class));
        }
        messageList.onNext(messages);
    }

    public void onMockClearMessageOnly() {
        mockClearMessageOnly.onNext(new LPMockClearCacheModel());
    }
}
