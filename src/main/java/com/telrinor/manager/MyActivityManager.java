/*
 * Tracks open activities in one static stack that callers change through static methods; the
 * lazily created instance holds no state of its own.
 */
package com.telrinor.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities.
 */
public class MyActivityManager {
    private static MyActivityManager instance;
    private static Stack<Activity> activityStack = new Stack<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Stack.remove(Object) drops the first equal entry; an absent activity leaves the stack
        // unchanged.
        activityStack.remove(activity);
    }
}
