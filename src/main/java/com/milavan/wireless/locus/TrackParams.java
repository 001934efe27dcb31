/*
 * Holds an event id and string parameters, plus a flag for immediate upload.
 * LocationInterceptListener returns one per location, and Locus.setTrackParams stores one. The
 * parameter map is created lazily, so getEventParams and addParams never see it null.
 * getStringEventParams renders the map as JSON.
 */
package com.milavan.wireless.locus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackParams implements Serializable {
    private int eventId;
    /**
     * A map created here is a HashMap, which keeps the class serializable. A map passed in must
     * also be serializable for serialization to succeed.
     */
    private Map<String, String> eventParams;
    private boolean uploadImmediately;

    public TrackParams() {
    }

    public TrackParams(int eventId, Map<String, String> eventParams) {
        // The given map is stored as is, so later changes by the caller show up here.
        this.eventId = eventId;
        this.eventParams = eventParams;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Map<String, String> getEventParams() {
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        return eventParams;
    }

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public void addParams(String key, String value) {
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        eventParams.put(key, value);
    }

    /**
     * Returns an empty string when no map was ever created, otherwise JSON object text such as
     * {"k":"v"}. An empty map yields {}.
     */
    public String getStringEventParams(){
        if(eventParams != null) {
            return new JSONObject(eventParams).toString();
        }
        return "";
    }
}
