/*
 * Parses strings into float or int and gives back the caller's fallback whenever parsing throws
 * for any reason, null input included; for example, valueOf(null, 3) returns 3.
 */
package com.milavan.base.uitl;

/**
 * 数字工具类
 * 获取 int
 * 获取 float
 */

public class NumberUtil {

    //输入值为数字类型的字符串，如果无法解析会返回default值
    public static float valueOf(String number, float value){
        float re=value;
        try{
            re=Float.valueOf(number);
        }catch (Exception ignored){
        }
        return re;
    }

    //输入值为整数类型的字符串，如果字符串是小数型的会返回default值
    public static int valueOf(String number, int value){
        int re=value;
        try{
            re=Integer.valueOf(number);
        }catch (Exception ignored){
        }
        return re;
    }

}
