/*
 * Stores itself in a static field in onCreate so static helpers can reach the application. It then
 * registers callbacks that add each activity to AppManager when it is created and remove it when
 * it is destroyed. getInstance returns null until onCreate has run.
 */
package com.nj.baijiayun.module_public;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nj.baijiayun.basic.manager.AppManager;

/**
 * The app; its activity callbacks keep AppManager's stack.
 */
public class BaseApp extends Application {
  private static BaseApp instance;

  public static BaseApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the callbacks are registered, so every activity created afterward can already
    // reach it.
    instance = this;
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added at creation, so the top of the stack is the newest activity, not necessarily the
        // one in front.
        AppManager.getInstance().addActivity(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Removing it at destruction keeps finished activities out of currentActivity's answer.
        AppManager.getInstance().removeActivity(activity);
      }
    });
  }
}
