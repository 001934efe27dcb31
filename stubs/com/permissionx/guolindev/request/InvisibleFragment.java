// Stand-in for PermissionX: the headless fragment that receives permission and settings results.
package com.permissionx.guolindev.request;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class InvisibleFragment extends Fragment {

    private PermissionBuilder builder;

    void request(PermissionBuilder b, String[] permissions) {
        this.builder = b;
        requestPermissions(permissions, PermissionBuilder.REQUEST_CODE);
    }

    void startSettings(PermissionBuilder b, Intent intent) {
        this.builder = b;
        startActivityForResult(intent, PermissionBuilder.SETTINGS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionBuilder.REQUEST_CODE && builder != null) {
            builder.onRequestResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PermissionBuilder.SETTINGS_CODE && builder != null) {
            builder.onSettingsResult();
        }
    }
}
