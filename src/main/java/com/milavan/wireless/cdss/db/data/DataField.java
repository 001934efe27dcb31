package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;

/**
 * A column of a synced table: its name, type and the rule that maps a pushed value to it.
 */
public class DataField implements Serializable {
    public String col_name;
    public String col_map_rule;
    public String col_type;
}
