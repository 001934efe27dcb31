/*
 * Stand-in for the UHF reader SDK's reader (a device). It works over the given link: the link's
 * status events go to the status listeners. The tags in the field are what a test or the start
 * puts there (putTagsInField); reads on the planned antennas return them. Parameters and GPO
 * outputs are kept so a test can look at them.
 */
package com.norrilin;

import com.communication.inf.Communication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Reader {
    private static volatile TagReadData[] field = new TagReadData[0];
    private static final Map<Integer, Boolean> GPO = new ConcurrentHashMap<>();

    private final Communication comm;
    private final List<StatusEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> params = new HashMap<>();
    private final EventSourceObject.DataEventListener linkListener = new EventSourceObject.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            for (StatusEventListener listener : listeners) {
                listener.StatusCatch(event.getSource());
            }
        }
    };
    private volatile boolean connected = true;

    public static void putTagsInField(TagReadData... tags) {
        field = tags;
    }

    public static Map<Integer, Boolean> getGPO() {
        return GPO;
    }

    private Reader(Communication comm) {
        this.comm = comm;
        Object source = comm.Comm_EventObject();
        if (source instanceof EventSourceObject) {
            ((EventSourceObject) source).addListener(linkListener);
        }
    }

    public static Reader Create(ReaderType.AntTypeE type, Communication comm) throws ReaderException {
        if (comm == null) {
            throw new ReaderException("no link");
        }
        return new Reader(comm);
    }

    public void addStatusListener(StatusEventListener listener) {
        listeners.add(listener);
    }

    public void removeStatusListener(StatusEventListener listener) {
        listeners.remove(listener);
    }

    public void DisConnect() {
        connected = false;
        Object source = comm.Comm_EventObject();
        if (source instanceof EventSourceObject) {
            ((EventSourceObject) source).removeListener(linkListener);
        }
    }

    public synchronized void paramSet(String key, Object value) throws ReaderException {
        check();
        params.put(key, value);
    }

    public synchronized Object paramGet(String key) {
        return params.get(key);
    }

    public TagReadData[] Read(int timeoutMs) throws ReaderException {
        check();
        Object plan = paramGet(ParamNames.Reader_Read_Plan);
        List<TagReadData> read = new ArrayList<>();
        for (TagReadData tag : field) {
            if (!(plan instanceof SimpleReadPlan) || contains(((SimpleReadPlan) plan).ants, tag.Antenna())) {
                read.add(tag);
            }
        }
        return read.toArray(new TagReadData[0]);
    }

    public void GPOSet(GPioPin[] pins) throws ReaderException {
        check();
        for (GPioPin pin : pins) {
            GPO.put(pin.ID(), pin.High());
        }
    }

    private void check() throws ReaderException {
        if (!connected) {
            throw new ReaderException("reader disconnected");
        }
    }

    private static boolean contains(int[] ants, int ant) {
        return Arrays.stream(ants).anyMatch(a -> a == ant);
    }
}
