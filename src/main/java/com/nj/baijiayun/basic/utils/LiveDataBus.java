/*
 * Keeps one process-wide map from event key to MutableLiveData, and callers post and observe
 * through the object that with returns.
 */
package com.nj.baijiayun.basic.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide events: one MutableLiveData per key, made on first use.
 */
public final class LiveDataBus {
  private static final LiveDataBus INSTANCE = new LiveDataBus();
  private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

  private LiveDataBus() {
  }

  public static LiveDataBus get() {
    return INSTANCE;
  }

  /**
   * Synchronized so that two threads asking for a new key at once get the same instance, not two.
   */
  public synchronized MutableLiveData<Object> with(String key) {
    MutableLiveData<Object> data = bus.get(key);
    if (data == null) {
      data = new MutableLiveData<>();
      bus.put(key, data);
    }
    return data;
  }
}
