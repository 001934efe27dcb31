/*
 * Shows the login_activity_main layout when created. The "/main" route launches this activity.
 */
package com.milavan.login;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_main);

    }

}
