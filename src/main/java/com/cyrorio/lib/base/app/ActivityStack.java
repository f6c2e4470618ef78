/*
 * Keeps live activities in two process-wide stacks, a main one and a secondary one, behind a
 * lazily created singleton. Callers add entries with the push methods and take them out with the
 * remove methods. The finish methods call finish() but never remove single entries; only the bulk
 * ones clear a whole stack. Class lookups compare simple names, so same-named classes in different
 * packages match, and every query except hasActivity reads only the main stack.
 */
package com.cyrorio.lib.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Only exitApp, hasActivity and the secondary-specific methods touch this stack.
     */
    private Stack<Activity> secondaryActivities = new Stack<>();
    private Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void exitApp() {
        // Secondary entries are finished first, then main ones, and both stacks are cleared only
        // after every finish() call; System.exit then ends the process, so this method does not
        // return normally.
        for (Iterator<Activity> it = secondaryActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        secondaryActivities.clear();
        activities.clear();
        System.exit(0);
    }

    public void finishActivities() {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops every entry at once; a later removeActivity for one of them finds nothing
        // and does nothing.
        activities.clear();
    }

    public void finishSecondaryActivities(){
        for (Iterator<Activity> it = secondaryActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        secondaryActivities.clear();
    }

    public void finishActivitiesByName(String activityName) {
        // Starting at size - 2 leaves the top entry alone: with four entries only indexes 2, 1 and
        // 0 are checked, and with fewer than two the loop never runs. Matches are finished but
        // stay in the stack.
        for (int i = activities.size() - 2; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activityName.equals(activity.getClass().getSimpleName()) && !activity.isFinishing())
                activity.finish();
        }
    }

    public void finishOthersExcept(Class<?> cls) {
        for (Activity activity : activities) {
            // Finishes every main-stack entry whose simple name differs from cls, including the
            // top; nothing is removed and the secondary stack is untouched.
            if (!cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public Activity currentActivity() {
        Activity activity = null;
        // The size check avoids the EmptyStackException that peek() throws on an empty stack, so
        // null comes back instead.
        if (activities.size() > 0) {
            activity = activities.peek();
        }
        return activity;
    }

    /**
     * 获取最上层可见的Activity
     */
    public Activity topVisibleActivity() {
        Activity activity = null;
        // Walks down from the top and returns the first entry not finishing; null when empty or
        // when every entry is finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity tActivity = activities.get(i);
            if (!tActivity.isFinishing()){
                activity = tActivity;
                break;
            }
        }
        return activity;
    }

    public boolean hasActivity(Class<?> cls) {
        boolean result = false;
        for (Activity activity : activities) {
            if (cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                result = true;
                break;
            }
        }
        for (Activity activity : secondaryActivities) {
            if (cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isTopActivity(Class<?> cls) {
        boolean result = false;

        if (activities.size() > 0) {
            Activity activity = activities.peek();
            if (cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                result = true;
            }
        }

        return result;
    }

    public void removeActivity(Activity activity) {
        // Stack.remove(Object) drops only the first equal entry, so an activity pushed twice needs
        // two calls to disappear.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void removeSecondaryActivity(Activity activity) {
        if (secondaryActivities.contains(activity)) {
            secondaryActivities.remove(activity);
        }
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void pushSecondaryActivity(Activity activity) {
        secondaryActivities.push(activity);
    }

    /**
     * A copy of the main stack, bottom first, so callers may finish activities while walking it.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
