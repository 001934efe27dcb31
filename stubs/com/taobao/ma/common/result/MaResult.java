// Stand-in for the MA scan SDK's decode result.
package com.taobao.ma.common.result;

public class MaResult {

    private final String text;

    public MaResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
