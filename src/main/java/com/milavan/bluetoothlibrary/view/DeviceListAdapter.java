/*
 * Adapts the caller's device list, held by reference, so the activity's additions show up after
 * notifyDataSetChanged. Each row shows name and address, with a connected label only for the
 * device whose address matches Global's current device. Item ids are the positions.
 */
package com.milavan.bluetoothlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.bluetoothlibrary.Global;
import com.milavan.bluetoothlibrary.R;
import com.milavan.bluetoothlibrary.bean.BleDeviceBean;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private List<BleDeviceBean> foundDevices;
    private Context context;

    public DeviceListAdapter(List<BleDeviceBean> foundDevices, Context context) {
        this.foundDevices = foundDevices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return foundDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return foundDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDeviceBean device = foundDevices.get(position);
        // Inflated with no parent and without reusing convertView, so every call builds a new row.
        View result = LayoutInflater.from(context).inflate(R.layout.blue_device_list_item, null);
        TextView blueNameTIv = result.findViewById(R.id.txt_device_name);
        blueNameTIv.setText(device.getName());
        TextView blueAddressTIv = result.findViewById(R.id.txt_device_mac);
        blueAddressTIv.setText(device.getAddress());
        TextView connectStatus = result.findViewById(R.id.txt_connect_status);
        if (hasDeviceConnected(device)) {
            connectStatus.setText("已连接");
            connectStatus.setVisibility(View.VISIBLE);
        } else {
            connectStatus.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * 判断设备是否已经连接
     *
     * @param device
     * @return
     */
    private boolean hasDeviceConnected(BleDeviceBean device) {
        // The label follows Global's current device, not the live link state; with no current
        // device, no row is marked.
        return Global.getInstance().getCurrentDevice() != null && Global.getInstance().getCurrentDevice().getAddress().equals(device.getAddress());
    }
}
