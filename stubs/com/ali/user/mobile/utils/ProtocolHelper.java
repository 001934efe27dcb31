// Stand-in for the Alibaba account UI SDK (aliuser): renders "title item1 item2" with clickable protocol links.
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.register.ProtocolModel;

import java.util.Map;

public class ProtocolHelper {

    public static void generateProtocol(ProtocolModel model, final Activity activity, TextView textView, final String page, boolean showLink) {
        if (model == null || textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(model.protocolTitle == null ? "" : model.protocolTitle);
        final int color = activity != null && model.protocolItemColor != 0 ? activity.getResources().getColor(model.protocolItemColor) : 0xFF1973F4;
        if (model.protocolItems != null) {
            for (final Map.Entry<String, String> item : model.protocolItems.entrySet()) {
                int start = builder.length();
                builder.append(item.getKey());
                if (showLink) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserTrackAdapter.sendControlUT(page, "Protocol");
                            if (activity != null && item.getValue() != null) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getValue())));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
