// Stand-in for PermissionX: called for denied permissions whose reason should be explained.
package com.permissionx.guolindev.callback;

import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public interface ExplainReasonCallback {
    void onExplainReason(ExplainScope scope, List<String> deniedList);
}
