/*
 * Keeps activities in creation order through the lifecycle callbacks, adding each on create and
 * removing it on destroy, while the other callbacks do nothing.
 */
package com.zensaro.zyh.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities (registered by Utils.init); the last created is the current one.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * This single instance is created eagerly, so every caller shares the same activity list.
     */
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        // With no live activity the index is -1, and ArrayList.get then throws
        // IndexOutOfBoundsException.
        return activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        // finish() only asks each activity to close, and entries leave the list when
        // onActivityDestroyed runs later.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
}
