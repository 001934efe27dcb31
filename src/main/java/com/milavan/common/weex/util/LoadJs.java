/*
 * Callback for loaded script text; HttpLoader calls it only with non-empty text.
 */
package com.milavan.common.weex.util;

public interface LoadJs {
    void onSuccess(String js);
}
