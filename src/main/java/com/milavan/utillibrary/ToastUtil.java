/*
 * Shows long or short toasts, from text or a string resource id, on the activity that
 * ActivityStack reports as top. The work is posted through runOnUiThread, so these methods can be
 * called from any thread. If there is no top activity, or it is finishing, the toast is dropped
 * without notice.
 */
package com.milavan.utillibrary;

import android.app.Activity;
import android.widget.Toast;

/**
 * 描述：自定义吐司
**/
public class ToastUtil {

  public static void showLong(final CharSequence text) {
    // getTopActivity is called three times here. The null and finishing checks apply to its result
    // when the call is made.
    if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isFinishing()) {
      ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The top activity is looked up again inside run because it may change between posting
          // and running. The toast goes to whichever activity is on top then.
          Activity activity = ActivityStack.getTopActivity();
          if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
          }
        }
      });
    }
  }

  public static void showShort(final CharSequence text) {
    if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isFinishing()) {
      ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = ActivityStack.getTopActivity();
          if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  /**
   * makeText resolves textId as a string resource, and throws Resources.NotFoundException if no
   * such resource exists.
   */
  public static void showLong(final int textId) {
    if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isFinishing()) {
      ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = ActivityStack.getTopActivity();
          if (activity != null) {
            Toast.makeText(activity, textId, Toast.LENGTH_LONG).show();
          }
        }
      });
    }
  }

  /**
   * Same as the int showLong, but with LENGTH_SHORT.
   */
  public static void showShort(final int textId) {
    if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isFinishing()) {
      ActivityStack.getTopActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = ActivityStack.getTopActivity();
          if (activity != null) {
            Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

}
