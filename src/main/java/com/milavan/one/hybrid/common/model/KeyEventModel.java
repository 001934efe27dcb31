package com.milavan.one.hybrid.common.model;

/**
 * A key event as sent to the page.
 */
public class KeyEventModel {
    public int action;
    public int keyCode;
    public int repeatCount;
    public int flags;
    public long downTime;
    public long eventTime;
}
