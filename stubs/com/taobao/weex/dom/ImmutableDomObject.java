// Stand-in for Weex's read-only DOM node view (com.taobao.weex.dom.ImmutableDomObject).
package com.taobao.weex.dom;

import java.util.Map;
import java.util.Set;

public interface ImmutableDomObject {
    String getRef();

    String getType();

    Set<String> getEvents();

    Map<String, Object> getAttrs();
}
