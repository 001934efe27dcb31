// Stand-in for PermissionX: shows why permissions are needed; OK asks again, cancel ends.
package com.permissionx.guolindev.request;

import java.util.List;

public class ExplainScope {
    private final PermissionBuilder builder;

    ExplainScope(PermissionBuilder builder) {
        this.builder = builder;
    }

    public void showRequestReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        builder.showDialog(false, permissions, message, positiveText, negativeText);
    }
}
