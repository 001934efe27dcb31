/*
 * Table schema read from config JSON: table name, main-table flag, sub-tables and columns, plus
 * the three SQLite type names that SqlGenerater recognizes.
 */
package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;
import java.util.List;

public class DBInfo implements Serializable {

    public static final String DT_INTEGER = "INTEGER";
    public static final String DT_TEXT = "TEXT";
    public static final String DT_REAL = "REAL";


    public boolean is_main_table;
    public String tbl_name;
    public List<SubTableInfo> sub_table;
    public List<DataField> col_list;
}
