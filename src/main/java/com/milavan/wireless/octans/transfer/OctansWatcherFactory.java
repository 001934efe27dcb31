/*
 * Maps a watcher type string, ignoring case, to a CDSSOctansWatcher: private_reflection_cdss
 * always builds one, private_auto returns it only when isValid is true, and any other type, or
 * null, gets null.
 */
package com.milavan.wireless.octans.transfer;

import com.milavan.wireless.transfer.octans.CDSSOctansWatcher;

/**
 * Octans Watcher 工厂
 */
public class OctansWatcherFactory {

    public static IOctansWatcher createWatcher(String watcherType) {

        IOctansWatcher octansWatcher = null;

        //通过反射访问CDSS服务
        if ("private_reflection_cdss".equalsIgnoreCase(watcherType)) {
            octansWatcher = new CDSSOctansWatcher();
        }

        //自动选择
        if ("private_auto".equalsIgnoreCase(watcherType)) {
            IOctansWatcher tempOctansWatcher = new CDSSOctansWatcher();
            if (tempOctansWatcher.isValid()) {
                octansWatcher = tempOctansWatcher;
            }
        }

        return octansWatcher;
    }

}
