package com.milavan.one.common.urlrouter;

import java.util.List;

/**
 * An Orange routing rule: when key matches under the operation ("eq" or "ge" for versions), the
 * routes kept under the index keys apply; rules apply in order.
 */
public class OrangeRule {
    public String key;
    public String operation;
    public List<String> index;
    public int order;

    public String getKey() {
        return key;
    }

    public int getOrder() {
        return order;
    }
}
