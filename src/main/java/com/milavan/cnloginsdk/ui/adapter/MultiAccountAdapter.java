package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;

import java.util.ArrayList;

/**
 * 账号升级时的账号单选列表
 */
public class MultiAccountAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CnAccountsInfo> mData;

    public MultiAccountAdapter(Context context, ArrayList<CnAccountsInfo> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<CnAccountsInfo>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CnAccountsInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(mContext);
        view.setPadding(30, 30, 30, 30);
        CnAccountsInfo item = getItem(position);
        String text = item.getNick() == null ? item.getAccountId() : item.getNick();
        view.setText(item.getMobile() == null ? text : text + "  " + item.getMobile());
        view.setChecked(item.isSeleted());
        view.setCheckMarkDrawable(item.isSeleted() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return view;
    }
}
