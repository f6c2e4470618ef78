/*
 * Eager singleton that forwards to ActivityStack, so callers without an activity reference can
 * reach the front one.
 */
package com.cyrorio.lib.base.app;

import android.app.Activity;

/**
 * The activity in front, as ActivityStack records it.
 */
public class AppActivityManager {

    private static final AppActivityManager instance = new AppActivityManager();

    public static AppActivityManager getInstance() {
        return instance;
    }

    /**
     * null when no activity is open.
     */
    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().currentActivity();
    }
}
