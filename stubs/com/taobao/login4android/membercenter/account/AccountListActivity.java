// Stand-in for the Taobao account SDK (login4android): the accounts that signed in on this device;
// tapping another one logs the current one out and opens the login page for it.
package com.taobao.login4android.membercenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.Login;

import java.util.List;

public abstract class AccountListActivity extends AppCompatActivity {
    protected AccountListAdapter mListAdapter;
    protected List<AccountListItem> mListData;
    private View mToolbar;

    protected abstract int getLayoutContent();

    protected abstract void getAdapter();

    public View getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutContent());
        mToolbar = findViewById(id("aliuser_account_toolbar"));
        mListData = Login.getHistoryAccounts();
        getAdapter();
        ListView list = findViewById(id("aliuser_account_list"));
        list.setAdapter(mListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                AccountListItem item = mListData.get(position);
                if (item.userId != null && item.userId.equals(Login.getUserId())) {
                    return;
                }
                Login.logout(AccountListActivity.this);
                Intent intent = new Intent(AccountListActivity.this, UserLoginActivity.class);
                intent.putExtra("account", item.nick);
                startActivity(intent);
                finish();
            }
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
