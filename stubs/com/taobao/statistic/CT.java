// Stand-in for the TBS (Taobao statistic) SDK: control types.
package com.taobao.statistic;

public enum CT {
    Button, ListItem, Image, Text, Other
}
