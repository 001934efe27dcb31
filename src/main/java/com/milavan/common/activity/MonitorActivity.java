/*
 * Activity that notifies its registered ActivityMonitor listeners when it is destroyed and then
 * drops them. Registration, removal and the destroy loop all hold the activity's lock, so the list
 * cannot change during notification.
 */
package com.milavan.common.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面生命周期监听器
 */
public class MonitorActivity extends FragmentActivity {

    private List<ActivityMonitor> activityMonitors = Collections.synchronizedList(new ArrayList<ActivityMonitor>());


    /**
     * Null is ignored. The same monitor can be added twice and is then called twice.
     */
    public synchronized void  registerActivityMonitors(ActivityMonitor activityMonitor) {
        if(activityMonitor == null){
            return;
        }
        this.activityMonitors.add(activityMonitor);


    }
    public synchronized  void unRegisterActivityMonitors(ActivityMonitor activityMonitor){
        if(activityMonitor == null){
            return;
        }
        this.activityMonitors.remove(activityMonitor);

    }


    @Override
    protected void onDestroy() {

        // super.onDestroy runs before the listeners, which are cleared afterwards so none is
        // called again.
        synchronized (MonitorActivity.this){
            super.onDestroy();
            for(ActivityMonitor activityMonitor:activityMonitors){
                activityMonitor.onDestroy();
            }
            activityMonitors.clear();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
