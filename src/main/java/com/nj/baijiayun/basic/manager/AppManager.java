package com.nj.baijiayun.basic.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, oldest first. The application's activity callbacks keep it.
 */
public final class AppManager {
  private static final AppManager INSTANCE = new AppManager();
  private static final Stack<Activity> activityStack = new Stack<>();

  private AppManager() {
  }

  public static AppManager getInstance() {
    return INSTANCE;
  }

  public static Stack<Activity> getActivityStack() {
    return activityStack;
  }

  public void addActivity(Activity activity) {
    activityStack.add(activity);
  }

  public void removeActivity(Activity activity) {
    activityStack.remove(activity);
  }

  /**
   * The most recently created activity still open, or null when there is none.
   */
  public Activity currentActivity() {
    return activityStack.isEmpty() ? null : activityStack.lastElement();
  }

  public void finishActivity(Activity activity) {
    activityStack.remove(activity);
    activity.finish();
  }
}
