package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of one request: its value goes to onSuccess, a failure to onError, and onFinish ends
 * either way.
 */
public abstract class BaseObserver<T> implements Observer<T> {

  public abstract void onSuccess(T t);

  public abstract void onError(Exception e);

  public abstract void onFinish();

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(T t) {
    onSuccess(t);
  }

  @Override
  public void onError(Throwable e) {
    onError(e instanceof Exception ? (Exception) e : new Exception(e));
    onFinish();
  }

  @Override
  public void onComplete() {
    onFinish();
  }
}
