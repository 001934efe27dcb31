/*
 * Holds one mutable key and value string pair in public fields.
 */
package com.milavan.common.business.datamanager.remoteobject.util;

public class ParameterPair {
    public String key;
    public String value;

    public ParameterPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
