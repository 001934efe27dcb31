/*
 * Holds the event name string used for publishing.
 */
package com.milavan.ecn.meta.contants;

/**
 * <p>Title:事件常量类 </p>
 *
 */
public class EventConst {
    public static final String EVENT_NAME_PUBLISH = "publish";

}
