/* Stand-in for the Alibaba update SDK: what the app does around an update check. */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void execute(Context context, Object extra);

    void onPreExecute(Context context);

    void onPostExecute(Context context, Object extra);
}
