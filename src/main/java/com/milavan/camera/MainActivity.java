/*
 * Shows the camera layout in a plain activity; the router's /main path opens this screen.
 */
package com.milavan.camera;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_main);
    }
}
