/*
 * Startup task contract: init does the work, and afterInitTask names the task class that must run
 * first, or null.
 */
package com.milavan.base.init;

import android.app.Application;

public interface InitTask {
    void init(Application application);

    Class afterInitTask();
}
