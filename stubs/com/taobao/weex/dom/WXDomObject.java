// Stand-in for Weex's DOM node (com.taobao.weex.dom.WXDomObject): the type, ref, attributes and
// event names a page gives an element.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WXDomObject implements ImmutableDomObject {
    private final String ref;
    private final String type;
    private final Map<String, Object> attrs = new HashMap<>();
    private final Set<String> events = new LinkedHashSet<>();

    public WXDomObject(String ref, String type) {
        this.ref = ref;
        this.type = type;
    }

    @Override
    public String getRef() {
        return ref;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Set<String> getEvents() {
        return events;
    }

    @Override
    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
