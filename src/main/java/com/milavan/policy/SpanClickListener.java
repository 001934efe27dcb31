/*
 * Callback run when the clickable span built by SpannableUtil is tapped.
 */
package com.milavan.policy;

public interface SpanClickListener {
    void onSpanClick();
}
