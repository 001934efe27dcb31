/*
 * Keeps a process-wide static stack of activities that callers push and pop themselves. It
 * finishes them singly, all at once, or by one fixed class name, and print dumps the stack only
 * when the app is debuggable.
 */
package com.milavan.utillibrary;

import android.app.Activity;

import com.milavan.utillibrary.config.AppConfig;

import java.util.Stack;

/**
 * activity 单例，栈式存储，管理activity,统一进行finish
 */
public class ActivityStack {
    
    private static Stack<Activity> activites = new Stack<>();
    
    private ActivityStack() {
    }
    
    public static void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
            activites.remove(activity);
        }
    }

    /**
     * Matching activities are finished but stay in the stack until something calls pop or finish
     * for them.
     */
    public static void finishMain() {
        for(Activity activity : activites){
            if("com.milavan.cloud.MainActivity".equals(activity.getComponentName().getClassName())){
                activity.finish();
            }
        }
    }
    
    public static Activity getTopActivity() {
        return !activites.isEmpty() ? activites.peek() : null;
    }

    /**
     * Returns the same element as getTopActivity, since a Stack's top is its last element.
     */
    public static Activity getLastActivity() {
        return !activites.isEmpty() ? activites.lastElement() : null;
    }
    
    public static void pop(Activity activity) {
        if (activity != null) {
            activites.remove(activity);
        }
    }
    
    public static void push(Activity activity) {
        if (activity != null && activites != null) {
            activites.push(activity);
        }
    }
    
    public static void finishAll() {
        while (!activites.isEmpty()) {
            // Each popped activity is already out of the stack, so the remove inside finish finds
            // nothing; the loop ends once every entry is finished.
            finish(activites.pop());
        }
        activites.clear();
    }
    
    public static int size() {
        return activites != null ? activites.size() : 0;
    }
    
    public static void print() {
        for (Activity activity : activites) {
            if (AppConfig.isDebuggable()) {
                System.out.println("-----" + activity);
            }
        }
        
        if (AppConfig.isDebuggable()) {
            System.out.println("--top---" + getTopActivity() + ":" + size());
        }
    }
}
