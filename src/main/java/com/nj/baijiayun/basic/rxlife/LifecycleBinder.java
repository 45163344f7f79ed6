/*
 * Ties an Rx request to a LifecycleOwner: results move to the main thread, and the stream stops
 * when the owner reaches ON_DESTROY. destroyed turns lifecycle events into an Observable that
 * emits only on destroy, and bind's takeUntil ends upstream at that first emission.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class LifecycleBinder {
  private LifecycleBinder() {
  }

  /**
   * Delivers results on the main thread, where the owner's views live, and ends the request when
   * the owner is destroyed.
   */
  public static <T> ObservableConverter<T, Observable<T>> bind(LifecycleOwner owner) {
    return upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
        .takeUntil(destroyed(owner));
  }

  private static Observable<Lifecycle.Event> destroyed(LifecycleOwner owner) {
    return Observable.create(emitter -> {
      LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
          emitter.onNext(event);
        }
      };
      owner.getLifecycle().addObserver(observer);
      // Disposing the subscription, which also happens when takeUntil finishes, takes the observer
      // off the lifecycle so the lifecycle no longer holds it.
      emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
    });
  }
}
