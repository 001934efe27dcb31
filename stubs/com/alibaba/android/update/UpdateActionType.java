/* Stand-in for the Alibaba update SDK: what UpdateService is asked to do. */
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_SILENT,
    ACTION_DOWNLOAD_INSTALL
}
