/*
 * Adapts a list of TransferDetailDO records to recycled rows that show only the container code.
 * Each row's single TextView is cached in a holder stored in the row tag. A null record or an
 * empty code shows an empty string. clear and addAll edit the caller's list in place, and item ids
 * are the row positions.
 */
package com.milavan.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.warehouse.R;
import com.milavan.warehouse.netwrok.TransferDetailDO;

import java.util.ArrayList;
import java.util.List;

public class PreContainerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<TransferDetailDO> mListData;

	/**
	 * Caches the row's only TextView to avoid repeated lookups on recycled rows.
	 */
	static class HolderInventory {
		TextView containerCode;
	}

	public PreContainerAdapter(Context context,
			ArrayList<TransferDetailDO> list) {
		mInflater = LayoutInflater.from(context);
		mListData = list;
	}

	@Override
	public int getCount() {
		if (null != mListData)
			return mListData.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id is only valid until the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		TransferDetailDO transferDetailDO = mListData.get(position);
		View v;
		HolderInventory holderInventory;
		if (convertView == null) {
			holderInventory = new HolderInventory();
			// get layout from warehouse_precontainer.xml
			v = mInflater.inflate(R.layout.warehouse_precontainer, null);

			holderInventory.containerCode = ((TextView) v
					.findViewById(R.id.container_code));

			v.setTag(holderInventory);
		} else {
			v = convertView;
			holderInventory = (HolderInventory) convertView.getTag();
		}

		// Clearing to "" matters because a recycled row would otherwise keep the previous
		// container code.
		if (transferDetailDO != null
				&& !TextUtils.isEmpty(transferDetailDO.getContainerCode())) {
			holderInventory.containerCode
					.setText(transferDetailDO.getContainerCode());
		} else {
			holderInventory.containerCode.setText("");
		}

		return v;
	}

	/**
	 * Changes the constructor's list directly. The list view refreshes only after
	 * notifyDataSetChanged.
	 */
	public void clear() {
		if (mListData != null) {
			mListData.clear();
		}
	}

	public void addAll(List<TransferDetailDO> list) {
		if (mListData != null)
			mListData.addAll(list);
	}

}
