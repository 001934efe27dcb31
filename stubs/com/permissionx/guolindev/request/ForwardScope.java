// Stand-in for PermissionX: sends the user to the app's settings page; cancel ends.
package com.permissionx.guolindev.request;

import java.util.List;

public class ForwardScope {
    private final PermissionBuilder builder;

    ForwardScope(PermissionBuilder builder) {
        this.builder = builder;
    }

    public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        builder.showDialog(true, permissions, message, positiveText, negativeText);
    }
}
