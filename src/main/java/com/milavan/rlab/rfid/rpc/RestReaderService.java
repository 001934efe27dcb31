/*
 * Runs an Android service that hosts an embedded HTTP server on `port` and maps REST-style
 * requests onto an RFIDReaderManager supplied by a subclass. onCreate starts the server and
 * registers this object both as the server's request interceptor and as the reader's callback;
 * onDestroy undoes both. A GET on the stream URI opens a pipe per remote IP address, and the
 * pipe's read end becomes a chunked response. onTagReceived formats each tag as one JSON line on a
 * pool thread and writes it to every open pipe. The other routes start, stop, configure or query
 * the reader, and transferSetting turns posted inventory settings into an RFIDConfig.
 */
package com.milavan.rlab.rfid.rpc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.RFIDReaderManager;
import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.model.Mask;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.IHTTPSession;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.NanoHTTPD;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.AntennaConfigs;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.FilteringBean;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.Filters;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.InventorySetting;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.ReaderEvent;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model.TagInventoryEvent;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.request.Method;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response.Response;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response.Status;
import com.milavan.rlab.rfid.rpc.nanohttpd.util.IHandler;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

public abstract class RestReaderService extends Service implements IHandler<IHTTPSession, Response>,
        IEPCRpc {

    /**
     * Read only when onCreate builds the server, so a subclass must set it before then for a
     * different port to take effect.
     */
    protected int port = 80;

    /**
     * Filled from getReader() in onCreate; if it stays null, the route handlers skip reader calls
     * or answer 503.
     */
    private RFIDReaderManager reader = null;

    private NanoHTTPD nanoHTTPD;

    private Gson gson = new Gson();

    /**
     * Holds one pipe write end per remote IP address and is shared by HTTP threads and pool
     * threads, so every access synchronizes on the map itself.
     */
    private HashMap<String, PipedOutputStream> outputStreamCache = new HashMap<String, PipedOutputStream>();

    /**
     * Tag events are formatted and written here so the reader callback returns at once; the queue
     * is unbounded, so extra tasks wait instead of being rejected.
     */
    private Executor executor = new ThreadPoolExecutor(4, 8,
            1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients reach the service only over HTTP.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reader = getReader();
        // An empty anonymous subclass; all routing comes from the interceptor added next.
        nanoHTTPD = new NanoHTTPD(port) {
        };
        nanoHTTPD.addHTTPInterceptor(this);

        try {
            // A failed start is only logged, and the service stays alive without a server.
            nanoHTTPD.start(5000, false);
        } catch (IOException ioe) {
            RFIDLogger.e("asd", "服务启动失败", ioe);
        }
        if (reader != null) {
            // Registered after the server exists, so tag callbacks have somewhere to deliver
            // events.
            reader.setIepcRpc(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nanoHTTPD != null) {
            nanoHTTPD.stop();
        }
        if (reader != null) {
            // Detaches this service so the reader stops calling into it after destruction.
            reader.setIepcRpc(null);
        }
    }

    @Override
    public void onStatusChanged(int status, int oldStatus, int reason) {

    }

    @Override
    public void onTagReceived(final EPCTag epc) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.SECOND, 0);
                Date date = cal.getTime();
                // The event time is the tag's scan time, formatted with milliseconds.
                date.setTime(epc.getScanTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS",
                        Locale.getDefault());
                String observationTime = simpleDateFormat.format(date);

                ReaderEvent readerEvent = new ReaderEvent();
                readerEvent.setTimestamp(observationTime);
                TagInventoryEvent tagInventoryEvent = new TagInventoryEvent();
                tagInventoryEvent.setEpcHex(epc.getEpc());
                tagInventoryEvent.setAntennaPort(epc.getAntId());
                // RSSI arrives as text and is scaled to centi-dBm, e.g. "-65.5" becomes -6550.
                tagInventoryEvent.setPeakRssiCdbm((int) (100 * Double.parseDouble(epc.getRssi())));
                tagInventoryEvent.setPhaseAngle(epc.getPhase());
                readerEvent.setTagInventoryEvent(tagInventoryEvent);
                // CRLF ends each event, so a client can split the chunked stream into one JSON
                // object per line.
                String result = gson.toJson(readerEvent) + "\r\n";
                List<PipedOutputStream> outputStreams;
                synchronized (outputStreamCache) {
                    // Copied under the lock so that slow pipe writes do not block new stream
                    // registrations.
                    outputStreams = new ArrayList<PipedOutputStream>(outputStreamCache.values());
                }
                for (PipedOutputStream outputStream : outputStreams) {
                    try {
                        // A piped write waits while the 10 KB buffer is full, so a client that
                        // reads slowly holds up this pool thread.
                        outputStream.write(result.getBytes(Charsets.UTF_8));
                    } catch (IOException e) {
                        RFIDLogger.w("asd", e);
                        synchronized (outputStreamCache) {
                            // A stream whose write fails is dropped, so later events skip that
                            // client.
                            outputStreamCache.values().remove(outputStream);
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onAnalysisTagReceived(List<String> epcs, List<String> tids) {

    }

    /**
     * Called once, in onCreate; returning null leaves the HTTP routes without a reader.
     */
    public abstract RFIDReaderManager getReader();

    @Override
    public Response handle(IHTTPSession request) {

        // Routes are chosen by method and URI in this order; a request matching no branch gets
        // null.
        if (request.getMethod() == Method.GET && request.getUri().equals("/api/v1/data/stream")) {
            if (nanoHTTPD == null) {
                return Response.newFixedLengthResponse(Status.SERVICE_UNAVAILABLE, "application/json",
                        "{\"errorCode\": 1003,\"msg\":\"Service Unavailable\"}");
            }
            try {
                PipedOutputStream outputStream = new PipedOutputStream();
                PipedInputStream inputStream = new PipedInputStream(outputStream, 1024 * 10);
                synchronized (outputStreamCache) {
                    if (outputStreamCache.containsKey(request.getRemoteIpAddress())) {
                        // Closing the old write end ends the earlier response from the same
                        // address with end-of-stream before the new pipe replaces it.
                        outputStreamCache.get(request.getRemoteIpAddress()).close();
                    }
                    outputStreamCache.put(request.getRemoteIpAddress(), outputStream);
                }
                return Response.newChunkedResponse(Status.OK, "application/json",
                        inputStream);
            } catch (Exception e) {
                return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "application/json",
                        "{\"errorCode\": 1002,\"msg\":\"Internal Server Error\"}");
            }
        } else if (request.getMethod() == Method.POST && request.getUri().equals("/api/v1/profiles/stop")) {
            if (reader != null) {
                reader.stopInventory();
            }
            // Replies 204 with an empty body whether or not a reader exists.
            return Response.newFixedLengthResponse(Status.NO_CONTENT, "application/json",
                    new ByteArrayInputStream("".getBytes()), 0);
        } else if (request.getMethod() == Method.POST && request.getUri()
                .contains("/api/v1/profiles/inventory/presets/") && request.getUri().endsWith("start")) {
            if (reader != null) {
                // Through the manager, so these run in order with its other reader calls.
                reader.connect();
                reader.startInventory();
            }
            return Response.newFixedLengthResponse(Status.NO_CONTENT, "application/json",
                    new ByteArrayInputStream("".getBytes()), 0);
        } else if (request.getMethod() == Method.GET && request.getUri().equals("/api/v1/status")) {
            if (reader == null) {
                return null;
            }
            return Response.newFixedLengthResponse(Status.OK, "application/json",
                    "{\"status\":\"" + reader.getStatus().toString() + "\"}");
        } else if (request.getMethod() == Method.PUT && request.getUri()
                .startsWith("/api/v1/profiles/inventory/presets")) {
            // parseBody stores the raw request body under the "postData" key, which is then parsed
            // as an InventorySetting.
            Map<String, String> files = new HashMap<String, String>();
            try {
                request.parseBody(files);
                String jsonBody = files.get("postData");
                InventorySetting setting = gson.fromJson(jsonBody, InventorySetting.class);
                if (reader != null) {
                    reader.connect();
                    reader.applyConfig(transferSetting(setting), null);
                }
                return Response.newFixedLengthResponse(Status.NO_CONTENT, "application/json",
                        new ByteArrayInputStream("".getBytes()), 0);
            } catch (Exception e) {
                RFIDLogger.e("asd", "请求参数解析失败", e);
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json",
                        "{\"errorCode\": 1001,\"msg\":\"Bad Request\"}");
            }
        } else if (request.getMethod() == Method.GET && request.getUri()
                .startsWith("/api/v1/profiles/inventory/presets")) {
            if (reader == null) {
                return Response.newFixedLengthResponse(Status.SERVICE_UNAVAILABLE, "application/json",
                        "{\"errorCode\": 1003,\"msg\":\"Service Unavailable\"}");
            }
            // Returns the reader's current configuration for any preset path, ignoring the preset
            // name.
            return Response.newFixedLengthResponse(Status.OK, "application/json", gson.toJson(reader.getConfig()));
        }

        return null;
    }


    /**
     * Builds a config fixed at 920 to 925 and rebuilds the antenna list from the request. Power,
     * session, RF mode, search mode and mask are set once per antenna, so the last antenna's
     * values are the ones kept. Only the first filter of each antenna is used, and an antenna
     * without filters leaves any earlier mask in place.
     */
    public RFIDConfig transferSetting(InventorySetting setting) {
        RFIDConfig config = new RFIDConfig();
        config.setMinFrequency(920f);
        config.setMaxFrequency(925f);
        Mask mask = new Mask();

        config.getReadConfig().getAntennas().clear();
        for (AntennaConfigs antennaConfigs : setting.getAntennaConfigs()) {
            // Power arrives in centi-dBm, so 3000 becomes 30.
            config.setPower(antennaConfigs.getTransmitPowerCdbm() / 100);
            FilteringBean filtering = antennaConfigs.getFiltering();
            if (filtering != null && filtering.getFilters() != null && filtering.getFilters().size() > 0) {
                Filters filters = filtering.getFilters().get(0);
                mask.setKey(filters.getMask());
                // The offset is taken relative to 32 bits and counted in 4-bit units: 32 gives 0
                // and 64 gives 8.
                mask.setPreLength((filters.getBitOffset() - 32) / 4);
                config.setMask(mask);
            }
            config.getReadConfig().setSessionMode(antennaConfigs.getInventorySession());
            config.getReadConfig().setRfmode(antennaConfigs.getRfMode());
            // Search mode is sent as the enum ordinal, so reordering the enum's constants changes
            // the value sent.
            config.getReadConfig().setSearchMode(antennaConfigs.getInventorySearchMode().ordinal());
            config.getReadConfig().setSearchMode(antennaConfigs.getInventorySearchMode().ordinal());
            // Each antenna port is added in request order, and duplicate ports are kept.
            config.getReadConfig().getAntennas().add(antennaConfigs.getAntennaPort());
        }
        return config;
    }
}
