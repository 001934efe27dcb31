// Stand-in for the UT analytics SDK: the tracker. Hits are kept in memory (no upload server here);
// page hits carry the page state the app set.
package com.ut.mini;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {

    private final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<Object, Map<String, String>> pageState = new WeakHashMap<>();
    private Map<String, String> nextPageProperties;
    private String nextPageUtparam;

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>(hit);
        String user = UTAnalytics.getInstance().getUserId();
        if (user != null) {
            copy.put("_user_id", user);
        }
        sent.add(copy);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    private synchronized Map<String, String> page(Object page) {
        Map<String, String> m = pageState.get(page);
        if (m == null) {
            m = new HashMap<>();
            pageState.put(page, m);
        }
        return m;
    }

    public void updatePageName(Object page, String name) {
        page(page).put(UTHitBuilders.FIELD_PAGE, name);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) {
            page(page).putAll(properties);
        }
    }

    public void updatePageUrl(Object page, Uri url) {
        page(page).put("_page_url", String.valueOf(url));
    }

    public void updatePageUtparam(Object page, String utparam) {
        page(page).put("utparam-cnt", utparam);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties = properties;
    }

    public synchronized void updateNextPageUtparam(String utparam) {
        nextPageUtparam = utparam;
    }

    public void pageAppearDonotSkip(Object page) {
        Map<String, String> m = page(page);
        synchronized (this) {
            if (nextPageProperties != null) {
                m.putAll(nextPageProperties);
                nextPageProperties = null;
            }
            if (nextPageUtparam != null) {
                m.put("utparam-pre", nextPageUtparam);
                nextPageUtparam = null;
            }
        }
        m.put("_appear", String.valueOf(System.currentTimeMillis()));
        m.remove("_skip");
    }

    public void pageDisAppear(Object page) {
        Map<String, String> m = page(page);
        String appear = m.remove("_appear");
        if (appear == null || m.remove("_skip") != null) {
            return;
        }
        Map<String, String> hit = new HashMap<>(m);
        hit.put(UTHitBuilders.FIELD_EVENT_ID, "2001");
        hit.put(UTHitBuilders.FIELD_ARG3, String.valueOf(System.currentTimeMillis() - Long.parseLong(appear)));
        send(hit);
    }

    public void skipPage(Object page) {
        page(page).put("_skip", "1");
    }
}
