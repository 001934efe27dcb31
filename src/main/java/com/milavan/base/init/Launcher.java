/*
 * Runs startup tasks at most once per task class in the current process, holding a task back until
 * the class it names as its prerequisite has run. init must be called first, because it fixes the
 * application and the process suffix that execute compares against. Held tasks wait in a map keyed
 * by prerequisite class and run, recursively, when that class runs.
 */
package com.milavan.base.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launcher {
    private static final String PROCESS = "com.milavan.one";

    private static Application application;

    private static String process;

    private static List<Class> taskList = new ArrayList<>();

    private static Map<Class, List<InitTask>> tasks = new HashMap<>();

    private static String MainProcess = "";

    public static void init(Application application) {
        Launcher.application = application;
        process = Launcher.getProcessName(Launcher.application);
        // Cuts off as many leading characters as the package name has, so a process named after
        // the package gives an empty suffix, which equals MainProcess, and a name like "pkg:push"
        // gives ":push".
        process = process.substring(Launcher.application.getPackageName().length());
    }

    public static String getProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
            return PROCESS;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return PROCESS;
    }

    public static void execute(InitTask initTask) {
        execute(initTask, MainProcess);
    }

    public static void execute(InitTask initTask, String execProcess) {
        // Tasks for another process are dropped silently, and a null process here, from skipping
        // init, would throw.
        if (process.equals(execProcess)) {
            if (null == initTask.afterInitTask()) {
                executeTask(initTask);
            } else {
                if (taskList.contains(initTask.afterInitTask())) {
                    executeTask(initTask);
                } else {
                    if (null == tasks.get(initTask.afterInitTask())) {
                        tasks.put(initTask.afterInitTask(), new ArrayList<>());
                    }
                    // Example: if A names B and B has not run, A waits in B's list until
                    // execute(B) runs B and then A.
                    tasks.get(initTask.afterInitTask()).add(initTask);
                }
            }
        }
    }

    private static void executeTask(InitTask initTask) {
        // The check is by class, so a second instance of a class that has already run is skipped.
        if (!taskList.contains(initTask.getClass())) {
            initTask.init(application);
            taskList.add(initTask.getClass());
            if (tasks.get(initTask.getClass()) != null) {
                for (InitTask task : tasks.get(initTask.getClass())) {
                    executeTask(task);
                }
                tasks.remove(initTask.getClass());
            }
        }
    }
}
