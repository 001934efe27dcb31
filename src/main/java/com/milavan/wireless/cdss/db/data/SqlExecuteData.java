package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SqlExecuteData {
    public List<JSONObject> dataList;
    public DBInfo schema;
}
