package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Told about a route that has no target (and no activity that takes its URL). */
public interface HttpTargetFoundObserver {

    void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer requestCode);
}
