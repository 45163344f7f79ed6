package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Room-wide state of a played-back class.
 */
public class LPGlobalVM {
    private final PublishSubject<LPMockClearCacheModel> mockClearCache = PublishSubject.create();

    /**
     * Emits when playback clears everything it has shown, as after a backward seek.
     */
    public Observable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        return mockClearCache;
    }

    public void onMockClearCache() {
        mockClearCache.onNext(new LPMockClearCacheModel());
    }
}
