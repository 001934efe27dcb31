/*
 * Turns one incoming JSON record into the row objects that SqlGenerater writes, using each
 * column's col_map_rule to locate its value. A rule is a plain key, a nested key such as
 * "user.name", or an array key such as "items[].price", and getFieldMode tells them apart with two
 * regexes. If any column uses an array rule, the record fans out into one row per element of that
 * array; otherwise it yields one row. Each row object is keyed by the rule string itself, which is
 * exactly the key SqlGenerater reads back.
 */
package com.milavan.wireless.cdss.db.sqlite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.DataField;
import com.milavan.wireless.cdss.db.data.MatchRuleMode;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlExecuteTransfer {


    private static final String SUB_FIELD_PATTERN = "^(\\w+)\\.(\\w+)";

    /**
     * "items[].price" gives group 1 "items" and group 2 "price". The plain field pattern does not
     * match this form, because "[" rather than "." follows the first word.
     */
    private static final String SUB_ARRAY_FIELD_PATTERN = "^(\\w+)\\[\\]\\.(\\w+)";

    static Pattern fieldPattern = Pattern.compile(SUB_FIELD_PATTERN);

    static Pattern arrayFieldPattern = Pattern.compile(SUB_ARRAY_FIELD_PATTERN);

    private static List<JSONObject> renderDataList = null;


    /**
     * Returns null when either input is null. Otherwise the schema is attached, so later SQL
     * generation uses the same column list.
     */
    public static SqlExecuteData renderData(DBInfo dbInfo, JSONObject jsonObject) {
        SqlExecuteData sqlExecuteData = null;
        if (dbInfo == null || jsonObject == null) {
            DoradoLogger.w("DB", "render data input param is null");
            return sqlExecuteData;
        }
        sqlExecuteData = new SqlExecuteData();
        sqlExecuteData.dataList = getRenderDataList(dbInfo, jsonObject);
        sqlExecuteData.schema = dbInfo;
        return sqlExecuteData;
    }


    private static List<JSONObject> getRenderDataList(DBInfo dbInfo, JSONObject jsonObject) {
        List<JSONObject> renderDataList = new ArrayList<>();
        List<DataField> colList = dbInfo.col_list;

        // Only the first column with an array rule decides which array drives the fan-out. Its
        // arrayFieldKey is read below, before parseSqlDataJson calls getFieldMode again and
        // overwrites it.
        MatchRuleMode matchRuleMode = getArrayFieldMode(colList);

        if (matchRuleMode != null) {
            JSONArray fieldArray = jsonObject.getJSONArray(matchRuleMode.arrayFieldKey);
            // A missing or empty array still yields one row, with the array-rule columns left out.
            // For example, {"items":[{"price":3},{"price":5}]} with rule "items[].price" yields
            // two rows holding "3" and "5".
            if (fieldArray == null || fieldArray.size() <= 0) {
                renderDataList.add(parseSqlDataJson(colList, jsonObject, null));
            } else {
                for (int i = 0; i < fieldArray.size(); i++) {
                    renderDataList.add(parseSqlDataJson(colList, jsonObject, fieldArray.getJSONObject(i)));
                }
            }
        } else {
            renderDataList.add(parseSqlDataJson(colList, jsonObject, null));
        }

        return renderDataList;
    }

    private static JSONObject parseSqlDataJson(List<DataField> colList, JSONObject jsonObject, JSONObject childJsonObject) {
        JSONObject sqlDataObject = new JSONObject();
        for (DataField dataField : colList) {

            MatchRuleMode matchRuleMode = getFieldMode(dataField.col_map_rule);
            if (matchRuleMode == null) {
                DoradoLogger.w("DB", "getFieldMode e {}", dataField.col_map_rule);
                continue;
            }

            // Plain keys copy the raw value and keep its JSON type. An absent or null value leaves
            // the column out, so SqlGenerater later reads null for it.
            if (matchRuleMode.mode == MatchRuleMode.PROPERTIES_MODE.mode) {
                Object value = jsonObject.get(matchRuleMode.propertiesKey);
                if (value == null) {
                    continue;
                }
                sqlDataObject.put(dataField.col_map_rule, value);
            }


            if (matchRuleMode.mode == MatchRuleMode.FIELD_MODE.mode) {
                // Nested values are converted to strings by concatenating them with "".
                JSONObject tempObject = jsonObject.getJSONObject(matchRuleMode.fieldKey);
                if (tempObject == null || tempObject.get(matchRuleMode.propertiesKey) == null) {
                    continue;
                }
                String value = "" + tempObject.get(matchRuleMode.propertiesKey);
                sqlDataObject.put(dataField.col_map_rule, value);
            }

            if (matchRuleMode.mode == MatchRuleMode.ARRAY_FIELD_MODE.mode) {
                // Array rules read from the current element. Every array rule reads from this
                // element, even one that names a different array key.
                if (childJsonObject == null) {
                    continue;
                }
                Object value = childJsonObject.get(matchRuleMode.propertiesKey);
                if (value == null) {
                    continue;
                }
                String valueStr = "" + value;
                sqlDataObject.put(dataField.col_map_rule, valueStr);
            }


        }

        return sqlDataObject;
    }

    private static MatchRuleMode getArrayFieldMode(List<DataField> colList) {
        MatchRuleMode matchRuleMode = null;
        for (DataField dataField : colList) {
            matchRuleMode = getFieldMode(dataField.col_map_rule);
            if (matchRuleMode != null && MatchRuleMode.ARRAY_FIELD_MODE.mode == matchRuleMode.mode) {
                return matchRuleMode;
            }
        }
        return null;
    }

    /**
     * When a pattern or the fallback applies, the result is a shared static MatchRuleMode whose
     * key fields this call overwrites, so read it before calling again. A null rule gives null.
     * The array pattern is tried only if isMatch reports no field match. An unmatched rule becomes
     * PROPERTIES_MODE with the whole rule as its key.
     */
    public static MatchRuleMode getFieldMode(String propertiesKey) {
        if (propertiesKey == null) {
            return null;
        }
        MatchRuleMode matchRuleMode = new MatchRuleMode();

        Matcher fieldMather = fieldPattern.matcher(propertiesKey);
        Matcher arrayFieldMatcher = arrayFieldPattern.matcher(propertiesKey);
        while (fieldMather.find()) {
            matchRuleMode = MatchRuleMode.FIELD_MODE;
            matchRuleMode.fieldKey = fieldMather.group(1);
            matchRuleMode.propertiesKey = fieldMather.group(2);
        }

        if (!matchRuleMode.isMatch()) {
            while (arrayFieldMatcher.find()) {
                matchRuleMode = MatchRuleMode.ARRAY_FIELD_MODE;
                matchRuleMode.arrayFieldKey = arrayFieldMatcher.group(1);
                matchRuleMode.propertiesKey = arrayFieldMatcher.group(2);
            }
        }


        if (!matchRuleMode.isMatch()) {
            matchRuleMode = MatchRuleMode.PROPERTIES_MODE;
            matchRuleMode.propertiesKey = propertiesKey;
        }

        return matchRuleMode;
    }
}
