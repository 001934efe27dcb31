/*
 * Forwards each Handler message to a UiInterface held only weakly, so queued messages do not keep
 * it alive; delivery stops once it is gone or finishing, and exceptions are printed instead of
 * thrown.
 */
package com.milavan.common.interfaces;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<UiInterface> uiInterface;

    public SafeHandler(UiInterface uiInterface) {
        this.uiInterface = new WeakReference<>(uiInterface);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            UiInterface context = uiInterface.get();
            if (context != null && !context.isFinishing() && !interceptMessage(message, context)) {
                context.handleMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在handleMessage前面做一些个性化的操作
     */
    private boolean interceptMessage(Message message, UiInterface context) {
        // Always false, so every message reaches the UI object.
        return false;
    }
}
