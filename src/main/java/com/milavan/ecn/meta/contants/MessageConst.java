/*
 * Reply message strings, plus fastjson's serialization of an empty list, computed once when the
 * class loads.
 */
package com.milavan.ecn.meta.contants;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MessageConst {
    public static final String OK_MSG = "OK";
    public static final String ERROR_MSG = "error";

    public static final String EMPTY_JSON_ARRAY_STR = JSON.toJSONString(new ArrayList(1));
}
