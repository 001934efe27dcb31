// Stand-in for the Taobao account SDK (login4android): rows of the account list (the host's row
// layout carries aliuser_account_nick and aliuser_account_current).
package com.taobao.login4android.membercenter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.login4android.Login;

import java.util.List;

public abstract class AccountListAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final List<AccountListItem> mData;

    public AccountListAdapter(Context context, List<AccountListItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    protected abstract int getLayoutContent();

    public int getCount() {
        return mData.size();
    }

    public AccountListItem getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(getLayoutContent(), parent, false);
        AccountListItem item = getItem(position);
        TextView nick = view.findViewById(id("aliuser_account_nick"));
        nick.setText(item.nick);
        View current = view.findViewById(id("aliuser_account_current"));
        if (current != null) {
            current.setVisibility(item.userId != null && item.userId.equals(Login.getUserId()) ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    private int id(String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }
}
