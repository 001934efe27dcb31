/*
 * Supplies the account list item layout to the base account list adapter, which receives the
 * context and item list unchanged; all other list behavior is inherited.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;

import com.milavan.cnloginsdk.R;
import com.taobao.login4android.membercenter.account.AccountListAdapter;
import com.taobao.login4android.membercenter.account.AccountListItem;

import java.util.List;

/**
 * 账号列表适配器
 *
 */
public class AccountAdapter extends AccountListAdapter {

    public AccountAdapter(Context context, List<AccountListItem> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_account_list_item;
    }

}
