/*
 * Maps a type string, ignoring case, to a watcher. "private_cdss" always yields a
 * CDSSReflectionWatcher. "private_auto" yields one only if isValid passes, and otherwise null. Any
 * other type gives null.
 */
package com.milavan.wireless.locus.transfer;

import com.milavan.wireless.transfer.locus.CDSSReflectionWatcher;

public class TransferWatcherFactory {

    public static ITransferWatcher createWatcher(String type) {

        ITransferWatcher watcher = null;

        if ("private_cdss".equalsIgnoreCase(type)) {
            watcher = new CDSSReflectionWatcher();
        }
        if ("private_auto".equalsIgnoreCase(type)) {
            CDSSReflectionWatcher autoWatcher = new CDSSReflectionWatcher();
            if (autoWatcher.isValid()) {
                return autoWatcher;
            }
        }

        return watcher;
    }
}
