/*
 * Contract a UI object meets to receive forwarded messages and clicks.
 */
package com.milavan.common.interfaces;

import android.os.Message;
import android.view.View;

public interface UiInterface extends View.OnClickListener {
    boolean isShown();
    void handleMessage(Message message);
    boolean isFinishing();
}
