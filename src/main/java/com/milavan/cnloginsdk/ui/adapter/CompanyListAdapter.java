/*
 * Binds a list of company records to rows that show the company name and a marker for the company
 * the current session belongs to. Each row's views are looked up once and kept in its tag, so
 * recycled rows skip the lookups. A row is marked current when its employee id matches the session
 * manager's employee id, which is read again for every row. After binding, an optional
 * caller-supplied item view hook can adjust the row.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

    private static final String TAG = "CnLoginSDK.CompanyListAdapter";
    private Context       mContext;
    private List<CnCompanyInfo> mData;
    private LayoutInflater      mInflater;
    private CustomItemView mCostomItemView;

    public CompanyListAdapter(Context context, List<CnCompanyInfo> cnCompanyInfoList, CustomItemView mCostomItemView) {
        mData = cnCompanyInfoList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mCostomItemView = mCostomItemView;
    }

    @Override
    public int getCount() {
        // The constructor keeps the list by reference, so it must be non-null, and outside changes
        // show up after the adapter is notified.
        return mData.size();
    }

    @Override
    public CnCompanyInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder items = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cnloginsdk_view_companylist_item, null);
            items.nameView = (TextView) convertView.findViewById(R.id.cnloginsdk_companylist_name);
            items.currentView = (TextView) convertView.findViewById(R.id.cnloginsdk_companylist_current);
            convertView.setTag(items);
        } else {
            // A recycled row carries the holder created when it was first inflated, and that
            // holder replaces the fresh one built above.
            items = (ViewHolder) convertView.getTag();
        }

        items.nameView.setText(mData.get(position).getEnterpriseName());
        Long cnEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();
        // Both ids must be present. Comparing longValue() avoids comparing boxed identities, so
        // two distinct Long objects that both hold 1001 still match.
        if (cnEmployeeId != null && getItem(position).getEmployeeId() != null &&
            cnEmployeeId.longValue() == getItem(position).getEmployeeId().longValue()) {
            items.currentView.setVisibility(View.VISIBLE);
        } else {
            items.currentView.setVisibility(View.GONE);
        }

        // The hook runs after the default binding, so any change it makes to the name or marker
        // overrides what was set here.
        if (mCostomItemView != null) {
            mCostomItemView.getView(position, convertView, parent);
        }

        return convertView;
    }

    private final class ViewHolder {
        TextView nameView;
        TextView currentView;
    }
}
