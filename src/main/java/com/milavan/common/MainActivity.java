/*
 * Shows the common_activity_main layout; RouterRegister opens it for the "/main" route.
 */
package com.milavan.common;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_main);
    }
}
