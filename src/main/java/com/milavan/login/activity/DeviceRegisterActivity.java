/*
 * Declares an empty activity that inherits all behaviour from BaseActivity.
 */
package com.milavan.login.activity;

import com.milavan.common.activity.BaseActivity;

public class DeviceRegisterActivity extends BaseActivity{
}
