/*
 * Adapts a list of InventoryInfo records to recycled list rows, using a view holder cached in each
 * row's tag. The searchByItemCode mode decides what each row shows. When true, it shows the
 * cabinet code and hides the name. When false, it shows the item barcode and the item name. Every
 * row also shows available stock, the sum of eight occupy counters and the real inventory. Row
 * clicks go to the optional OnInformClickListener with the row position. clear and addAll change
 * the caller's list in place and do not call notifyDataSetChanged.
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
import com.milavan.warehouse.business.datatype.InventoryInfo;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The same list object the constructor received. getCount treats null as empty.
     */
    private ArrayList<InventoryInfo> mListData;

    public InventoryAdapter(Context context, ArrayList<InventoryInfo> list) {
        mInflater = LayoutInflater.from(context);
        mListData = list;
    }

    /**
     * Holds one row's TextViews so recycled rows skip the findViewById lookups.
     */
    static class HolderInventory {

        TextView availableInventory;
        TextView occupyInventory;
        TextView inventoryNumber;
        TextView itemName;
        TextView inventoryInfo;
    }

    public OnInformClickListener mInformListener = null;

    public interface OnInformClickListener {
        public void onClick(View view, int position);
    }

    public void setOnInformClickListener(OnInformClickListener listener) {
        // set listener
        mInformListener = listener;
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        final InventoryInfo inventoryInfo = mListData.get(position);
        View v;
        HolderInventory holderInventory;
        if (convertView == null) {
            // Inflating with a null parent leaves the row's root layout params unresolved against
            // the list.
            holderInventory = new HolderInventory();
            // get layout from warehouse_inventory_list.xml
            v = mInflater.inflate(R.layout.warehouse_inventory_list, null);

            holderInventory.inventoryInfo = ((TextView) v
                    .findViewById(R.id.inventory_info));

            holderInventory.availableInventory = ((TextView) v
                    .findViewById(R.id.available_inventory));
            holderInventory.occupyInventory = ((TextView) v
                    .findViewById(R.id.occupy_inventory));
            holderInventory.inventoryNumber = ((TextView) v
                    .findViewById(R.id.inventory_number));
            holderInventory.itemName = ((TextView) v.findViewById(R.id.item_name));

            v.setTag(holderInventory);
        } else {
            v = convertView;
            holderInventory = (HolderInventory) convertView.getTag();
        }

        // For a null item no text is set, so a recycled row keeps what it showed before.
        if (inventoryInfo != null) {
            long result = 0;
            // The mode must be set with setSearchByItemCode before rows are drawn. Otherwise the
            // default false shows barcodes.
            if (searchByItemCode) {
                if (!TextUtils.isEmpty(inventoryInfo.cabinetCode)) {
                    holderInventory.inventoryInfo
                            .setText(inventoryInfo.cabinetCode);
                } else {
                    holderInventory.inventoryInfo.setText("");
                }

                // Hidden in this mode and made visible again in the other, because recycled rows
                // carry their previous visibility.
                holderInventory.itemName.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(inventoryInfo.itemBarcode)) {
                    holderInventory.inventoryInfo
                            .setText(inventoryInfo.itemBarcode);
                } else {
                    holderInventory.inventoryInfo.setText("");
                }

                holderInventory.itemName.setVisibility(View.VISIBLE);
                holderInventory.itemName.setText(inventoryInfo.itemName);
            }

            // The guard checks inventory but the text shows availableInvent. When the guard fails
            // the label keeps its recycled text.
            if (inventoryInfo.inventory >= 0) {
                holderInventory.availableInventory.setText("可用 "
                        + (inventoryInfo.availableInvent) + "");
            }

            // 占用
            result = (inventoryInfo.loseOccupy + inventoryInfo.orderOccupy
                    + inventoryInfo.processOccupy + inventoryInfo.returnOccupy
                    + inventoryInfo.shiftOccupy + inventoryInfo.toQualifiedOccupy
                    + inventoryInfo.toUnqualifiedOccupy + inventoryInfo.transOccupy);

            // result is the sum of the eight occupy counters. For example, orderOccupy 3 and
            // shiftOccupy 2 with the rest 0 gives "占用 5".
            if (result >= 0) {
                holderInventory.occupyInventory.setText("占用 " + result + "");
            }

            // 总计
            if (inventoryInfo.realInvent >= 0) {
                // A negative realInvent leaves the recycled number in place.
                holderInventory.inventoryNumber
                        .setText(inventoryInfo.realInvent + "");
            }
        }

        // Binding runs on every getView, so the click listener always carries the current
        // position.
        bindItemEvent(holderInventory, v, position);

        return v;
    }

    private void bindItemEvent(HolderInventory holder, View view,
                               final int position) {
        view.findViewById(R.id.inventory_list);

        // This listener replaces the row's previous one. Clicks are ignored while no
        // OnInformClickListener is set.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * Empties the caller's list itself. Callers refresh the view by calling notifyDataSetChanged.
     */
    public void clear() {
        if (mListData != null) {
            mListData.clear();
        }
    }

    public void addAll(List<InventoryInfo> list) {
        if (mListData != null)
            mListData.addAll(list);
    }

    /**
     * Default false, which shows barcodes and names until the owner changes it.
     */
    private boolean searchByItemCode;

    public boolean isSearchByItemCode() {
        return searchByItemCode;
    }

    public void setSearchByItemCode(boolean searchByItemCode) {
        this.searchByItemCode = searchByItemCode;
    }
}
