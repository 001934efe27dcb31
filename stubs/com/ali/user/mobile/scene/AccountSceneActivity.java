// Stand-in for the Alibaba account UI SDK (aliuser): its account pages opened by scene name
// (Login.navByScene). "changeNick" sets a new member name on the account server; the page answers
// RESULT_OK once the server took it. Scenes this stand-in has no page for close at once.
package com.ali.user.mobile.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.rpc.AccountRpc;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

public class AccountSceneActivity extends Activity {
    public static final String API_CHANGE_NICK = "mtop.havana.account.nick.update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"changeNick".equals(getIntent().getStringExtra("scene"))) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText nick = new EditText(this);
        nick.setHint("新会员名");
        nick.setText(Login.getNick());
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String value = nick.getText().toString().trim();
                if (value.length() == 0) {
                    Toast.makeText(AccountSceneActivity.this, "请输入会员名", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("nick", value);
                AccountRpc.call(API_CHANGE_NICK, data, new AccountRpc.Callback() {
                    @Override
                    public void onResult(JSONObject json) {
                        Login.setNick(value);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(AccountSceneActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        root.addView(nick);
        root.addView(save);
        setContentView(root);
    }
}
