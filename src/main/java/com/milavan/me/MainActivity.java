/*
 * Main screen of the me module, showing its layout; the router's /main route starts it.
 */
package com.milavan.me;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_main);
    }
}
