/*
 * No-argument hook the DialogUtil dialogs call on confirm.
 */
package com.milavan.blueprint;

public interface Callback {

     void callback();
}
