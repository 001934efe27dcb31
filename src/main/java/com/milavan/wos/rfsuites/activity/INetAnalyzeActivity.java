/*
 * Runs one network diagnosis when the screen opens and again each time the radar view is tapped
 * while idle, showing results through an INetHolder. The check to run comes from the "net_type"
 * intent extra and otherwise defaults to the full analysis. A tap on an idle radar clears the
 * console, resets the holder and dispatches to the matching INetManager call with the shared
 * listener. The listener moves radar start and stop and each finished status onto the UI thread.
 * Its isCancel returns true whenever the radar is not scanning, so a tap during a run reads as a
 * cancel.
 */
package com.milavan.wos.rfsuites.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.milavan.one.common.ui.BaseActivity;
import com.milavan.one.hybrid.common.utils.NetworkUtils;
import com.milavan.wos.rfsuites.R;
import com.milavan.wos.rfsuites.activity.holder.INetHolder;
import com.milavan.wos.rfsuites.view.RadarView;
import com.milavan.wos.rfsuites.wifi.INetManager;
import com.milavan.wos.rfsuites.wifi.WifiHelper;

public class INetAnalyzeActivity extends BaseActivity {
    /**
     * The check to run. INET_ALL, and any value with no case of its own in the tap handler, falls
     * through to the full analysis.
     */
    protected INetManager.INetEnum iNetEnum = INetManager.INetEnum.INET_ALL;
    protected RadarView radarView;
    protected TextView analyzeConsoleTv;
    private AppCompatTextView titleTv;
    private TextView wifiStateView;
    private WifiHelper wifiHelper;
    private INetHolder iNetHolder;
    private INetManager.INetAnalyzerListener listener = new INetManager.INetAnalyzerListener() {
        @Override
        public void onAnalyzerStart() {
            // Posted to the radar view so the animation changes on the UI thread, whatever thread
            // calls back.
            radarView.post(new Runnable() {
                @Override
                public void run() {
                    radarView.start();
                }
            });
        }

        @Override
        public void onAnalyzerStop() {
            radarView.post(new Runnable() {
                @Override
                public void run() {
                    radarView.stop();
                }
            });
        }

        @Override
        public void onINetAnalyzerProcess(INetManager.INetEnum iNetEnum, Object obj) {

        }

        @Override
        public void onINetAnalyzerStatus(final boolean start, final INetManager.INetEnum iNetEnum, final Object obj) {
            // Status updates touch views, so they are handed to the UI thread. iNetHolder is
            // created in onCreate before the first run can start.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iNetHolder.invalidateStatus(start, iNetEnum, obj);
                }
            });
        }

        @Override
        public boolean isCancel() {
            // Cancellation is read from the radar: once a tap has stopped it, isScanning is false
            // and this returns true.
            return !radarView.isScanning();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_wifi_analyze);
        titleTv = (AppCompatTextView) findViewById(R.id.common_titleTv);
        // Tapping the title, which carries a back-arrow drawable, closes the screen.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_black_24dp, 0, 0, 0);
        radarView = (RadarView) findViewById(R.id.radar);
        Intent intent = getIntent();
        if (intent != null) {
            String netType = intent.getStringExtra("net_type");
            if (!TextUtils.isEmpty(netType)) {
                // The extra must match a constant name exactly, because valueOf throws
                // IllegalArgumentException for any other text.
                iNetEnum = INetManager.INetEnum.valueOf(netType);
            }
        }
        wifiStateView = (TextView) findViewById(R.id.inet_info);
        // Tapping the connection line opens the system Wi-Fi settings.
        wifiStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        invalidateWifiStateView();
        iNetHolder = new INetHolder(findViewById(R.id.network_panel), findViewById(R.id.bottom_panel));
        radarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext().getApplicationContext();
                // Acts as a toggle: an idle radar starts a new run from a cleared console and
                // reset holder, and a running one is stopped, which isCancel then reports.
                if (!radarView.isScanning()) {
                    radarView.start();
                    analyzeConsoleTv.setText("");
                    iNetHolder.reset();
                    switch (iNetEnum) {
                        case INET_POINT:
                            INetManager.checkPoint(context, listener);
                            break;
                        case INET_DOMAIN:
                            INetManager.checkDomain(context, listener);
                            break;
                        case INET_SPEED:
                            INetManager.checkNetSpeed(context, listener);
                            break;
                        case INET_DNS:
                        // Both DNS kinds run the same checkDNS call.
                        case INET_DNS2:
                            INetManager.checkDNS(context, listener);
                            break;
                        case INET_GATEWAY:
                            checkGrateway();
                            break;
                        default:
                            INetManager.onINetAnalyzer(context, listener);
                            break;
                    }
                } else {
                    radarView.stop();
                }
            }
        });
        // Starts the first run automatically by simulating a tap after 20 ms. The runnable runs
        // only after onCreate returns, so analyzeConsoleTv, assigned below, is already set when
        // the handler clears it.
        radarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                radarView.performClick();
            }
        }, 20l);
        analyzeConsoleTv = (TextView) findViewById(R.id.anaylze_result);
        analyzeConsoleTv.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Overridable gateway check that passes the application context and the shared listener.
     */
    protected void checkGrateway() {
        INetManager.checkGateway(getApplicationContext(), listener, 5);
    }

    /**
     * Builds a new wifiHelper on each call and shows its SSID only when the network state equals
     * NetworkUtils.NETWORK_WIFI; otherwise it shows the unconnected Wi-Fi text.
     */
    private void invalidateWifiStateView() {
        int state = NetworkUtils.getNetworkState(getApplicationContext());
        wifiHelper = new WifiHelper(getApplicationContext());
        // state 1 means connected over wifi
        wifiStateView.setText(state == NetworkUtils.NETWORK_WIFI ? "Connected: " + wifiHelper.getSSID() : getText(R.string.unconnected_wifi));
    }
}
