// Stand-in for PermissionX (its builds are AndroidX-only): runtime permission requests for a
// support FragmentActivity, with the explain-reason and forward-to-settings steps.
package com.permissionx.guolindev;

import android.support.v4.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

public class PermissionX {

    public static PermissionCollection init(FragmentActivity activity) {
        return new PermissionCollection(activity);
    }

    public static class PermissionCollection {
        private final FragmentActivity activity;

        PermissionCollection(FragmentActivity activity) {
            this.activity = activity;
        }

        public PermissionBuilder permissions(List<String> permissions) {
            return new PermissionBuilder(activity, permissions);
        }
    }
}
