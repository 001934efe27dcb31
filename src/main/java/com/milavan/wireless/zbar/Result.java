package com.milavan.wireless.zbar;

/**
 * A decoded barcode: its text and format name.
 */
public class Result {
    private final String contents;
    private final String format;

    public Result(String contents, String format) {
        this.contents = contents;
        this.format = format;
    }

    public String getContents() {
        return contents;
    }

    public String getFormat() {
        return format;
    }
}
