/*
 * Activity that only runs the base class onCreate and sets no layout or behaviour of its own.
 */
package com.milavan.warehouse.activity;

import android.os.Bundle;

import com.milavan.common.activity.BaseActivity;

public class RFPreHandUnbindContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
