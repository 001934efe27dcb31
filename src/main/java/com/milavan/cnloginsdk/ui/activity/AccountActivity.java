/*
 * Reuses the inherited account-list screen with its own layout and adapter, and removes the title,
 * action bar and toolbar so only the layout content shows.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.ui.adapter.AccountAdapter;
import com.taobao.login4android.membercenter.account.AccountListActivity;

public class AccountActivity extends AccountListActivity {

    private static final String TAG = "CnLoginSDK.AccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        if(getToolbar()!=null){
            getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_account;
    }

    @Override
    protected void getAdapter() {
        // The method returns nothing; it builds the adapter over the inherited list data and
        // assigns it to the inherited mListAdapter field.
        mListAdapter = new AccountAdapter(this,mListData);
    }
}
