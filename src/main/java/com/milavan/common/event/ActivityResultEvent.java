package com.milavan.common.event;

import android.content.Intent;

/**
 * An activity result handed on through EventBus to views that started the request.
 */
public class ActivityResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
