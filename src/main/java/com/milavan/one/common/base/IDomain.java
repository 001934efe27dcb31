/*
 * Declares two string getters: a domain and a trail topic.
 */
package com.milavan.one.common.base;

public interface IDomain {
    String getDomain();
    String getTrailTopic();
}
