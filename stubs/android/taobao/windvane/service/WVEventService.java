// Stand-in for WindVane's event service (android.taobao.windvane.service.WVEventService): keeps the
// listeners added at start, by event level.
package android.taobao.windvane.service;

import java.util.ArrayList;
import java.util.List;

public class WVEventService {
    public static final int WV_FORWARD_EVENT = 1;
    private static final WVEventService INSTANCE = new WVEventService();
    private final List<Object> listeners = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(Object listener, int level) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
