// Stand-in for the UT analytics SDK: a hit with every field given.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        if (page != null) {
            hit.put(UTHitBuilders.FIELD_PAGE, page);
        }
        hit.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        if (arg1 != null) hit.put(UTHitBuilders.FIELD_ARG1, arg1);
        if (arg2 != null) hit.put(UTHitBuilders.FIELD_ARG2, arg2);
        if (arg3 != null) hit.put(UTHitBuilders.FIELD_ARG3, arg3);
        setProperties(args);
    }
}
