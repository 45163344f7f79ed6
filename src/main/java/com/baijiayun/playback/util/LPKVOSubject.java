package com.baijiayun.playback.util;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * A value that can be observed: a new subscriber first gets the current value, then every value
 * set after it.
 */
public class LPKVOSubject<T> {
    private volatile T parameter;
    private final BehaviorProcessor<T> processor;

    public LPKVOSubject(T initial) {
        parameter = initial;
        processor = BehaviorProcessor.createDefault(initial);
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        processor.onNext(parameter);
    }

    public Flowable<T> newObservableOfParameterChanged() {
        return processor.onBackpressureLatest();
    }
}
