package com.milavan.wireless.cdss.db.data;

/**
 * How a col_map_rule reads its value: "key", "field.key" or "array[].key". A new instance matches
 * nothing; the three shared modes carry the keys of the last rule matched.
 */
public class MatchRuleMode {

    public static final MatchRuleMode PROPERTIES_MODE = new MatchRuleMode(1);
    public static final MatchRuleMode FIELD_MODE = new MatchRuleMode(2);
    public static final MatchRuleMode ARRAY_FIELD_MODE = new MatchRuleMode(3);

    public int mode;
    public String fieldKey;
    public String propertiesKey;
    public String arrayFieldKey;

    public MatchRuleMode() {
    }

    private MatchRuleMode(int mode) {
        this.mode = mode;
    }

    public boolean isMatch() {
        return mode != 0;
    }
}
