/*
 * Declares one generic boolean test over a message.
 */
package com.milavan.ecs.base.filter;

/**
 * 消息过滤器
 */

public interface MessageFilter<E> {

    public boolean onMessageFilter(E message);
}
