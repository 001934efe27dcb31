/*
 * Turns analyzer results into two displays: a status icon on each top-panel label and a detail row
 * in the bottom panel for each check. reset prepares for a run by hiding every detail row and
 * giving every label the pending clock icon. invalidateStatus then handles each finished check,
 * casting obj to the type that check delivers and setting its label to a check or an error icon.
 * Ping-based checks share pingInvalidate, which writes the average round trip and loss and judges
 * them against limits. The last WifiHelper and DNS ping results are kept in fields between calls.
 */
package com.milavan.wos.rfsuites.activity.holder;

import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.support.v7.widget.AppCompatTextView;
import android.util.Pair;
import android.view.View;

import com.milavan.wos.rfsuites.R;
import com.milavan.wos.rfsuites.utils.PingUtils;
import com.milavan.wos.rfsuites.wifi.INetManager;
import com.milavan.wos.rfsuites.wifi.WifiHelper;

import java.util.HashMap;
import java.util.List;

public class INetHolder {
    private View rootTv;
    private View bottomPanel;
    /**
     * Top-panel labels. Only their left compound drawable changes, acting as a pending, passed or
     * failed marker.
     */
    private AppCompatTextView dhcpTv, rssiTv, dnsTv, netspeedTv, networkTv, dabaoTv, channelTv, gatewayTv;
    /**
     * Bottom-panel rows. networkHolder shows the speed result and domainHolder shows the domain
     * ping.
     */
    private INetCheckHolder networkHolder, rssiHolder, dnsHolder, channelHolder, domainHolder, gatewayHolder;
    /**
     * Green used for good values; failures use Color.RED.
     */
    private int defaultColor;
    private WifiHelper wifiHelper;
    /**
     * Latest DNS ping results, each overwritten by its own callback.
     */
    private PingUtils.PingStatus dns1Status, dns2Status;

    public INetHolder(View rootTv, View bottomPanel) {
        this.rootTv = rootTv;
        this.bottomPanel = bottomPanel;
        defaultColor = this.rootTv.getResources().getColor(android.R.color.holo_green_light);
        dhcpTv = (AppCompatTextView) rootTv.findViewById(R.id.dhcp_tv);
        rssiTv = (AppCompatTextView) rootTv.findViewById(R.id.rssi_tv);
        gatewayTv = (AppCompatTextView) rootTv.findViewById(R.id.gateway_tv);
        dnsTv = (AppCompatTextView) rootTv.findViewById(R.id.dns_tv);
        dabaoTv = (AppCompatTextView) rootTv.findViewById(R.id.dabao_tv);
        netspeedTv = (AppCompatTextView) rootTv.findViewById(R.id.netspeed_tv);
        networkTv = (AppCompatTextView) rootTv.findViewById(R.id.network_tv);
        channelTv = (AppCompatTextView) rootTv.findViewById(R.id.channel_tv);

        rssiHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.rssi_result));
        gatewayHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.gateway_result));
        dnsHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.dns_result));
        domainHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.dabao_result));
        networkHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.newtwork_result));
        channelHolder = new INetCheckHolder(bottomPanel.findViewById(R.id.channel_result));
    }

    /**
     * Call this before a new analysis so rows from the previous run are hidden. Each row reappears
     * only when its result arrives.
     */
    public void reset() {
        rssiHolder.rootView.setVisibility(View.GONE);
        gatewayHolder.rootView.setVisibility(View.GONE);
        dnsHolder.rootView.setVisibility(View.GONE);
        domainHolder.rootView.setVisibility(View.GONE);
        networkHolder.rootView.setVisibility(View.GONE);
        channelHolder.rootView.setVisibility(View.GONE);

        int status = R.drawable.ic_watch_later_black_16dp;
        dhcpTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        rssiTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        dnsTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        gatewayTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        dabaoTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        channelTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        networkTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
        netspeedTv.setCompoundDrawablesWithIntrinsicBounds(status, 0, 0, 0);
    }

    public void invalidateStatus(boolean start, INetManager.INetEnum iNetEnum, Object obj) {
        // Start notifications are ignored; only a finished check changes the display.
        if (start) {
            return;
        }
        // Values with no case here, such as INET_ALL, leave the display unchanged.
        switch (iNetEnum) {
            // The gateway ping uses stricter limits than DNS, rtt 50 and loss 1. For example,
            // avgrtt 30 with loss 0 passes, while avgrtt 60 fails with the round-trip reason.
            case INET_GATEWAY: {
                PingUtils.PingStatus status = (PingUtils.PingStatus) obj;
                gatewayHolder.rootView.setVisibility(View.VISIBLE);
                gatewayHolder.titleView.setText(String.format("%s:", gatewayHolder.getString(R.string.check_gateway_txt)));
                boolean successStatus = pingInvalidate(gatewayHolder, status, gatewayHolder.getString(R.string.gateway_tips_exception), 50, 1);
                gatewayTv.setCompoundDrawablesWithIntrinsicBounds(successStatus ? R.drawable.ic_check_circle_black_16dp : R.drawable.ic_error_black_16dp, 0, 0, 0);
                break;
            }
            case INET_INFO: {
                // obj is the WifiHelper and is kept in the field. The DHCP label shows a check
                // when DHCP info exists, and the RSSI label shows a check when rssi is above -65.
                wifiHelper = (WifiHelper) obj;
                int rssi = wifiHelper.getRssi();
                dhcpTv.setCompoundDrawablesWithIntrinsicBounds(wifiHelper.getDhcpInfo() == null ? R.drawable.ic_error_black_16dp : R.drawable.ic_check_circle_black_16dp, 0, 0, 0);
                rssiTv.setCompoundDrawablesWithIntrinsicBounds(rssi > -65 ? R.drawable.ic_check_circle_black_16dp : R.drawable.ic_error_black_16dp, 0, 0, 0);
                rssiHolder.rootView.setVisibility(View.VISIBLE);
                rssiHolder.titleView.setText("RSSI：");
                rssiHolder.valueView.setText(wifiHelper.getRssi() + " dBm");
                rssiHolder.valueView.setTextColor(defaultColor);

                int singal_tip;
                // Signal bands: above -55 is strong with a blue icon; above -63 is general with a
                // green icon; anything else is poor with a red icon and a red value. So -64 gets a
                // check on the label but reads poor here.
                if (rssi > -55) {
                    singal_tip = R.string.singal_tips_strong;
                    rssiHolder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                } else if (rssi > -63) {
                    singal_tip = R.string.singal_tips_general;
                    rssiHolder.iconView.setImageResource(R.drawable.ic_wifi_green_24dp);
                } else {
                    singal_tip = R.string.singal_tips_poor;
                    rssiHolder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
                    rssiHolder.valueView.setTextColor(Color.RED);
                }
                rssiHolder.valueStatus.setText(singal_tip);
                break;
            }
            case INET_SPEED: {
                INetManager.SpeedInfo speed = (INetManager.SpeedInfo) obj;
                // The label fails on a null result or a fileSize of 0, while the row text follows
                // speed.success, so the two are judged separately.
                netspeedTv.setCompoundDrawablesWithIntrinsicBounds(speed == null || speed.fileSize == 0l ? R.drawable.ic_error_black_16dp : R.drawable.ic_check_circle_black_16dp, 0, 0, 0);
                networkHolder.rootView.setVisibility(View.VISIBLE);
                // gatewayHolder.getString also serves the other rows, which all come from one
                // bottom panel and share its context.
                networkHolder.titleView.setText(String.format("%s:", gatewayHolder.getString(R.string.check_speed_txt)));
                if (speed != null && speed.success) {
                    networkHolder.valueView.setText(gatewayHolder.getString(R.string.check_speed_normal, String.valueOf(speed.speed)));
                    networkHolder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                    networkHolder.valueView.setTextColor(defaultColor);
                } else {
                    networkHolder.valueView.setText(gatewayHolder.getString(R.string.check_speed_failed));
                    networkHolder.valueView.setTextColor(Color.RED);
                    networkHolder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
                }
                networkHolder.valueStatus.setVisibility(View.GONE);
                break;
            }
            case INET_POINT: {
                // The text of obj is parsed, and only "true" in any letter case counts as passed.
                // This check updates only its label and shows no detail row.
                Boolean status = Boolean.parseBoolean(obj.toString());
                networkTv.setCompoundDrawablesWithIntrinsicBounds(status ? R.drawable.ic_check_circle_black_16dp : R.drawable.ic_error_black_16dp, 0, 0, 0);
                break;
            }
            case INET_DOMAIN: {
                // The label always gets a check here; only the detail row shows whether the ping
                // came back ICMP_UP.
                dabaoTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_black_16dp, 0, 0, 0);
                domainHolder.rootView.setVisibility(View.VISIBLE);
                domainHolder.titleView.setText(String.format("%s:", gatewayHolder.getString(R.string.check_dabao_txt)));
                PingUtils.PingStatus status = (PingUtils.PingStatus) obj;
                if (status != null && status.status == PingUtils.ICMP_UP) {
                    domainHolder.valueView.setText(R.string.domain_tips_normal);
                    domainHolder.valueView.setTextColor(defaultColor);
                    domainHolder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                } else {
                    domainHolder.valueView.setText(R.string.domain_tips_failed);
                    domainHolder.valueView.setTextColor(Color.RED);
                    domainHolder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
                }
                domainHolder.valueStatus.setVisibility(View.GONE);
                break;
            }
            case INET_DNS: {
                dns1Status = (PingUtils.PingStatus) obj;
                dnsHolder.rootView.setVisibility(View.VISIBLE);
                dnsHolder.titleView.setText(String.format("%s:", gatewayHolder.getString(R.string.check_dns_txt)));
                // DNS uses the default limits of rtt 80 and loss 3.
                boolean successStatus = pingInvalidate(dnsHolder, dns1Status, gatewayHolder.getString(R.string.dns_tips_exception));
                dnsTv.setCompoundDrawablesWithIntrinsicBounds(successStatus ? R.drawable.ic_check_circle_black_16dp : R.drawable.ic_error_black_16dp, 0, 0, 0);
                break;
            }
            case INET_DNS2: {
                // Stored only; this case changes no view.
                dns2Status = (PingUtils.PingStatus) obj;
                break;
            }
            case INET_CHANNEL: {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_black_16dp, 0, 0, 0);
                channelHolder.rootView.setVisibility(View.VISIBLE);
                channelHolder.titleView.setText(String.format("%s:", gatewayHolder.getString(R.string.check_channel_txt)));
                channelHolder.valueStatus.setVisibility(View.GONE);
                // pair.first is the channel used as the key into the per-channel scan lists in
                // pair.second. A null pair leaves the row shown with its title but its value
                // untouched.
                Pair<Integer, HashMap<Integer, List<ScanResult>>> pair = (Pair) obj;
                if (pair != null) {
                    int channel = pair.first;
                    List<ScanResult> list = pair.second.get(channel);
                    // No scan results on that channel means no interference.
                    if (list == null) {
                        channelHolder.valueView.setText(R.string.channel_no_interference);
                        channelHolder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                        channelHolder.valueView.setTextColor(defaultColor);
                    } else {
                        boolean noInterference = list.size() < 5;
                        int number = 0;
                        for (ScanResult scanResult : list) {
                            if (scanResult.level > -50) {
                                number++;
                            }
                        }
                        // Less interference needs fewer than 5 networks on the channel and fewer
                        // than 3 of them above -50. For example, 4 networks with 2 above -50 pass,
                        // 4 with 3 above fail, and 5 networks always fail.
                        noInterference = noInterference && number < 3;
                        if (noInterference) {
                            channelHolder.valueView.setText(R.string.channel_less_interference);
                            channelHolder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                            channelHolder.valueView.setTextColor(defaultColor);
                        } else {
                            channelHolder.valueView.setText(R.string.channel_greater_interference);
                            channelHolder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
                            channelHolder.valueView.setTextColor(Color.RED);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Applies the default limits, rtt 80 and loss 3.
     */
    private boolean pingInvalidate(INetCheckHolder holder, PingUtils.PingStatus status, String errorMsg) {
        return pingInvalidate(holder, status, errorMsg, 80, 3);
    }

    /**
     * Passes only when status is ICMP_UP with avgrtt below rtt and lossrate below loss, both
     * compared strictly. The figures are set first and the verdict appended, so the reason follows
     * them. On failure the round-trip reason takes precedence over loss. A value exactly at its
     * limit, such as gateway avgrtt 50, fails with no reason appended.
     */
    private boolean pingInvalidate(INetCheckHolder holder, PingUtils.PingStatus status, String errorMsg, double rtt, double loss) {
        boolean successStatus = true;
        if (status != null && status.status == PingUtils.ICMP_UP) {
            holder.valueView.setText(gatewayHolder.getString(R.string.ping_tips_rtt_loss, String.valueOf(status.avgrtt), String.valueOf(status.lossrate) + "%"));
            if (status.avgrtt < rtt && status.lossrate < loss) {
                holder.iconView.setImageResource(R.drawable.ic_wifi_blue_24dp);
                holder.valueView.append(gatewayHolder.getString(R.string.ping_tips_rtt_loss_result));
                holder.valueView.setTextColor(defaultColor);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
                if (status.avgrtt > rtt) {
                    holder.valueView.append(gatewayHolder.getString(R.string.ping_tips_rtt_loss_rtt, String.valueOf(rtt)));
                } else if (status.lossrate > loss) {
                    holder.valueView.append(gatewayHolder.getString(R.string.ping_tips_rtt_loss_loss, String.valueOf(loss) + "%"));
                }
                holder.valueView.setTextColor(Color.RED);
                successStatus = false;
            }
        } else {
            // A null status, or one that is not ICMP_UP, shows the caller's error text.
            holder.valueView.setText(errorMsg);
            holder.iconView.setImageResource(R.drawable.ic_wifi_red_24dp);
            holder.valueView.setTextColor(Color.RED);
            successStatus = false;
        }
        // The status line is hidden for every ping row, pass or fail.
        holder.valueStatus.setVisibility(View.GONE);
        return successStatus;
    }
}
