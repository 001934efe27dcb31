/*
 * Keeps one static stack of activities shared across the process, so any code can reach the most
 * recently pushed activity or close them all. Callers push activities, then pop or finish them
 * when they are done. The class has a private constructor and only static members, and nothing
 * here locks the shared stack.
 */
package com.milavan.one.common.oneapp.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * 保存所有已经启动的activity
 */
public class ActivityStack {

    private ActivityStack() {
    }

    //存储已经启动activity
    private static Stack<Activity> activites = new Stack<>();

    /**
     * 结束当前的activity
     */
    public static void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Removal matches by equals and drops only the first occurrence.
            activites.remove(activity);
        }
    }

    /**
     * 获取栈顶的Activity
     */
    public static Activity getTopActivity() {
        if (!activites.isEmpty()) {
            // peek returns the last pushed element, which is the same element getLastActivity
            // returns.
            return activites.peek();
        }
        return null;
    }

    /**
     * 获取最后加入的Activity
     */
    public static Activity getLastActivity() {
        if (!activites.isEmpty()) {
            return activites.lastElement();
        }
        return null;
    }

    /**
     * 删除activity，不finish
     */
    public static void pop(Activity activity) {
        if (activity != null) {
            activites.remove(activity);
        }
    }

    /**
     * 把activity add进来
     */
    public static void push(Activity activity) {
        if (activity != null && activites != null) {
            activites.push(activity);
        }
    }

    /**
     * 结束所有的activity
     */
    public static void finishAll() {
        while (!activites.isEmpty()) {
            // Because the activity is popped first, the remove inside finish finds nothing left to
            // remove. The loop ends when the stack is empty.
            finish(activites.pop());
        }
        activites.clear();
    }

    public static int size() {
        if (activites != null) {
            return activites.size();
        } else {
            return 0;
        }
    }
}
