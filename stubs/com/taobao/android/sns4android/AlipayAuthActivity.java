// Stand-in for the Alipay app's authorization page: the user names the Alipay account to authorize;
// the page answers extra "alipayId" (RESULT_OK) or cancels.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlipayAuthActivity extends Activity {
    public static final String EXTRA_ALIPAY_ID = "alipayId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("支付宝授权");
        final EditText account = new EditText(this);
        account.setHint("支付宝账号");
        Button ok = new Button(this);
        ok.setText("确认授权");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = account.getText().toString().trim();
                if (id.length() == 0) {
                    return;
                }
                Intent data = new Intent().putExtra(EXTRA_ALIPAY_ID, id);
                setResult(RESULT_OK, data);
                SNSAuth.onAuthorized(AlipayAuthActivity.this, id);
                finish();
            }
        });
        root.addView(title);
        root.addView(account);
        root.addView(ok);
        setContentView(root);
    }
}
