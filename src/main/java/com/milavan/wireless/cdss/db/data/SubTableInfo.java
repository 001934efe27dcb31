/*
 * Pairs a sub-table name with a field name, both public and set directly.
 */
package com.milavan.wireless.cdss.db.data;

public class SubTableInfo {
    public String tbl_name;
    public String field;

}
