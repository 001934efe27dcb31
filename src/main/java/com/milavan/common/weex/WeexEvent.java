/*
 * Key and message pair posted on EventBus; WeexActivity.onEvent hands the message to the JS
 * callback registered under the same key.
 */
package com.milavan.common.weex;

import com.milavan.base.network.WHTTPJSON;

public class WeexEvent implements WHTTPJSON {
    public String key;
    public String message;

    public WeexEvent(String key, String message) {
        this.key = key;
        this.message = message;
    }
}
