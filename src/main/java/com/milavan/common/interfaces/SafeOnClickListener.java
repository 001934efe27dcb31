/*
 * Forwards clicks to a weakly held UiInterface, dropping them once it is collected or reports
 * finishing, and printing rather than rethrowing any exception its handler throws.
 */
package com.milavan.common.interfaces;

import android.view.View;

import java.lang.ref.WeakReference;

public class SafeOnClickListener implements View.OnClickListener {
    private final WeakReference<UiInterface> uiInterface;

    public SafeOnClickListener(UiInterface uiInterface) {
        this.uiInterface = new WeakReference<>(uiInterface);
    }

    @Override
    public void onClick(View v) {
        try {
            UiInterface context = uiInterface.get();
            if (context != null && !context.isFinishing()) {
                context.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
