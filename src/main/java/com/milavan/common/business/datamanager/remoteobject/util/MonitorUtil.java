/*
 * Forwards a monitor state for a remote call to the monitor held by the context's internal
 * handler. It silently skips the call when the handler, its monitor or its monitor type is null,
 * or when the key is blank.
 */
package com.milavan.common.business.datamanager.remoteobject.util;

import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.core.Monitor;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;

public final class MonitorUtil {

    public static void monitor(RemoteContext context, Monitor.State state) {
        try {
            BaseHandler internalHandler = context.getInternalHandler();

            if (internalHandler == null) {
                return;
            }

            if (internalHandler.getMonitor() == null || internalHandler.getMonitorType() == null) {
                return;
            }
            String monitorKey = internalHandler.getMonitorKey(context);

            if (StringUtil.isNotBlank(monitorKey)) {
                internalHandler.getMonitor().monitor(internalHandler.getMonitorType(), state, monitorKey, context);
            }
        } catch (Exception e) {
            // Failures are recorded on the context rather than thrown, so a monitoring exception
            // does not reach the caller.
            context.addErrorMessage(e);
        }
    }
}
