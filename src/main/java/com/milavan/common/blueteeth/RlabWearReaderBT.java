/*
 * Adapts a Bluetooth wearable RFID reader to AbstractRFIDReader. search and connect both create a
 * Comm_Bluetooth on the UI thread and start a BLE scan; its callback only prints each device it
 * finds. The runnable's loop polls the Reader while isRun and isreading are set, passes the tag
 * with the strongest signal to callback, and blinks the green lamp through setGPO. changePower,
 * setGPO and release act on the Reader only when it is non-null.
 */
package com.milavan.common.blueteeth;

import android.util.Log;

import com.miderix.api.cls.CommBlueDev;
import com.miderix.api.cls.Comm_Bluetooth;
import com.milavan.rlab.rfid.AbstractRFIDReader;
import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.RContext;
import com.milavan.rlab.rfid.model.RFIDReadConfig;
import com.norrilin.AntPower;
import com.norrilin.GPioPin;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderException;
import com.norrilin.StatusEventListener;
import com.norrilin.TagReadData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class RlabWearReaderBT extends AbstractRFIDReader {
    /**
     * changePower, setGPO and release skip their work while this is null.
     */
    private Reader reader;


    private Thread runThread;
    private boolean isreading;
    private boolean isLight;//灯开关
    private int whichReader;

    private final String BTAddress = "98:D3:31:F2:92:83"; //手环连接蓝牙地址
    /**
     * Read and write use the same characteristic UUID.
     */
    private final String Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private final String Uuid_read = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private final String Uuid_write = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * The read loop keeps running only while this is true; isreading then decides whether a pass
     * actually reads.
     */
    private boolean isRun;//开关
    private Comm_Bluetooth comm_bluetooth;
    public RlabWearReaderBT(){

    }
    /**
     * Each call replaces any earlier Comm_Bluetooth with a new one. The work runs through RContext
     * on the UI thread, and scan results go to Cbscallback. It returns null because a Java
     * Function0<Unit> must return a value.
     */
    public void search(){
        RContext.INSTANCE.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                comm_bluetooth = new Comm_Bluetooth(RContext.INSTANCE.getContext());
                comm_bluetooth.StartSearch(Comm_Bluetooth.SearchOption.BLE.value(), Cbscallback);
                return null;
            }
        });
    }
    @Override
    public void connect() {
        RContext.INSTANCE.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                comm_bluetooth = new Comm_Bluetooth(RContext.INSTANCE.getContext());
                comm_bluetooth.StartSearch(Comm_Bluetooth.SearchOption.BLE.value(), Cbscallback);
                return null;
            }
        });
    }

    @Override
    public void startInventory() {

    }

    @Override
    public void stopInventory() {

    }
    private StatusEventListener statusEventListener = new StatusEventListener() {
        @Override
        public void StatusCatch(Object obj) {
            Log.i("aaaStatusCatch", obj.toString());
        }
    };
    private Runnable runnable = new Runnable() {
        public void run() {
            while (isRun) {
                synchronized (this) {
                    if (isreading) {
                        try {
                            // A null or empty result skips straight to the next pass.
                            TagReadData[] tags = reader.Read(600);
                            if(null==tags||tags.length<=0){
                                continue;
                            }
                            // report only the tag with the strongest signal
                            int maxRssi=-1000;
                            // Because the comparison is strict, ties keep the earliest tag: with
                            // RSSIs -60, -45, -70 the loop picks index 1 (-45).
                            int maxi=-1;
                            for (int i=0;i<tags.length;i++) {
                                if(maxRssi<tags[i].RSSI()){
                                    maxRssi=tags[i].RSSI();
                                    maxi=i;
                                }
                            }
                            if(maxi>=0) {
                                // The antenna number is narrowed to a byte, the RSSI is passed as
                                // a string, and the third argument is fixed at 0.
                                EPCTag tag = new EPCTag((byte) tags[maxi].Antenna()
                                        , String.valueOf(tags[maxi].RSSI()), 0, tags[maxi].EPCHexstr());
                                callback.onTagReceived(tag);
                                // The green lamp stays on for about 500 ms after each report, and
                                // the next read waits that long because the sleep happens inside
                                // the monitor.
                                setGPO(LightMode.INFO_GREEN.getIndex(), true);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                                setGPO(LightMode.INFO_GREEN.getIndex(), false);
                                continue;
                            }
                            // This is reached only when no tag's RSSI exceeded -1000, and it ends
                            // the runnable instead of continuing the loop.
                            return;
                        } catch (ReaderException e) {
                            // Exceptions are logged and the loop carries on with its next pass.
                            Log.i("asd", "ReaderException", e);
                        } catch (Exception e) {
                            Log.i("asd", "Exception", e);
                        }
                    }
                }
            }

        }
    };


    @Override
    public void changePower(int power) {
        // Builds one AntPower for antenna 1 and passes power as both of its power-related
        // arguments, so changePower(2000) sends AntPower(1, 2000, 2000). antid always ends as 1.
        int[][] ants = new int[1][2];
        ants[0][0] = 1;
        ants[0][1] = power;

        int[][] powers = new int[1][2];
        powers[0][0] = 1;
        powers[0][1] = power;

        AntPower[] antpowerArray = new AntPower[1];

        for (int i = 0; i < 1; i++) {
            int antid = 1;
            if (antid != ants[i][0])
                antid = ants[i][0];
            antpowerArray[i] = new AntPower(antid, powers[i][1], ants[i][1]);
        }
        // The array is built before this check; with no reader nothing is sent, and a
        // ReaderException is only printed.
        if (reader == null) {
            return;
        }
        try {
            reader.paramSet(ParamNames.Reader_Radio_PortPowerList, antpowerArray);
        } catch (ReaderException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void changeReadConfig(@NotNull RFIDReadConfig config) {


    }

    @Override
    public void changeFrequency(float low, float high) {

    }


    @Override
    public void setMask(int index, @NotNull String mask) {

    }

    /**
     * Only the Reader is disconnected; comm_bluetooth and isRun are left unchanged.
     */
    @Override
    public void release() {
        if (reader != null) {
            reader.DisConnect();
        }
    }


    private boolean isLight() {
        return isLight;
    }

    public void setLight(boolean light) {
        isLight = light;
    }

    private int getWhichReader() {
        return whichReader;
    }

    public void setWhichReader(int whichReader) {
        this.whichReader = whichReader;
    }

    /**
     * Sets one pin, for example setGPO(LightMode.INFO_GREEN.getIndex(), true) sets pin 1 with
     * isOpen true. A failure is printed, not thrown.
     */
    public void setGPO(int giopot, boolean isOpen) {
        //设置io口
        GPioPin[] ios = new GPioPin[1];
        ios[0] = new GPioPin(giopot, isOpen);
        if (reader == null) {
            return;
        }
        try {
            reader.GPOSet(ios);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only prints each device's name and address; it stores nothing, so a scan never assigns
     * reader.
     */
    private Comm_Bluetooth.SearchCallback Cbscallback = new Comm_Bluetooth.SearchCallback() {
        @Override
        public void OnSearch(CommBlueDev btdev) {
            System.out.println("search:" + btdev.getName() + " " + btdev.getAddress());
        }
    };
}
