package com.milavan.umbra.common.bridge.listener;

/**
 * Marks a listener that is a view (an activity or fragment).
 */
public interface IBaseVListener {
}
