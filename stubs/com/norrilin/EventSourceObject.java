/* Stand-in for the UHF reader SDK's event source: hands each event to its listeners. */
package com.norrilin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSourceObject {
    public interface DataEventListener {
        void onEvent(DataEvent event);
    }

    private final List<DataEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DataEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataEventListener listener) {
        listeners.remove(listener);
    }

    public void notifies(DataEvent event) {
        for (DataEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
