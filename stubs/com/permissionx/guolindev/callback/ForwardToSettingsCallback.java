// Stand-in for PermissionX: called for permissions denied for good (only settings can grant them).
package com.permissionx.guolindev.callback;

import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

public interface ForwardToSettingsCallback {
    void onForwardToSettings(ForwardScope scope, List<String> deniedList);
}
