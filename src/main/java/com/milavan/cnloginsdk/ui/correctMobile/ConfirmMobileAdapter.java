package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 待确认的手机号列表 (data 为手机号的 JSON 数组)，单选
 */
public class ConfirmMobileAdapter extends BaseAdapter {

    public static class MobileItem {
        private final String mobile;
        private boolean selected;

        MobileItem(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private Context mContext;
    private List<MobileItem> mData = new ArrayList<MobileItem>();

    public ConfirmMobileAdapter(Context context, String mobiles) {
        this.mContext = context;
        if (mobiles != null) {
            try {
                for (String mobile : JSON.parseArray(mobiles, String.class)) {
                    mData.add(new MobileItem(mobile));
                }
            } catch (Exception e) {
                mData.clear();
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MobileItem getItem(int position) {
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
        MobileItem item = getItem(position);
        view.setText(item.getMobile());
        view.setChecked(item.isSelected());
        view.setCheckMarkDrawable(item.isSelected() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return view;
    }
}
