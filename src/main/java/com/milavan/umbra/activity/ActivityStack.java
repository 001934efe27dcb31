package com.milavan.umbra.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * The umbra activities alive, in creation order; UmbraActivity pushes itself in onCreate and
 * pops itself in onDestroy.
 */
public class ActivityStack {

    private static final Stack<UmbraActivity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static synchronized UmbraActivity getTopActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public static synchronized Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public static synchronized void push(UmbraActivity activity) {
        if (activity != null) {
            activities.push(activity);
        }
    }

    public static synchronized void pop(UmbraActivity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public static synchronized int size() {
        return activities.size();
    }
}
