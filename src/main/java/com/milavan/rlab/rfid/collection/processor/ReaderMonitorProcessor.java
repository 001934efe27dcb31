/*
 * Keeps a model of reader, work and antenna status and reports it to an RMonitor. Events passed to
 * process update the model and report at once when a value changes. A private HandlerThread
 * reports the whole model every 60 s. Every 30 s it also marks work idle, or one antenna
 * disconnected, when no event has refreshed them within 30 s. Config and reader status changes
 * arrive through the annotated methods, which the other processors call by reflection.
 */
package com.milavan.rlab.rfid.collection.processor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.collection.message.event.AntennaStatusEvent;
import com.milavan.rlab.rfid.collection.message.event.ReaderConfig;
import com.milavan.rlab.rfid.collection.message.event.ReaderStatus;
import com.milavan.rlab.rfid.collection.message.event.WorkStatusEvent;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.model.AntConnectEnum;
import com.milavan.rlab.rfid.model.AntennaStatus;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.model.RFIDMonitorModel;
import com.milavan.rlab.rfid.model.WorkStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReaderMonitorProcessor implements RProcessor {

    /**
     * 30 000 ms, used both as the silence limit for work and antennas and as the period of the
     * idle check.
     */
    private static final int DEFAULT_AUTO_CHANGE_TO_IDLE = 1000 * 30;

    //状态检测
    private final static int MONITOR_STATUS = 1;
    //工作空闲及天线断开判断
    private final static int AUTO_JUDGE_WORK_IDLE = 2;

    private RFIDMonitorModel rfidMonitorModel;
    /**
     * Maps antenna id to the time of its last event. It is written on pool threads and read on the
     * handler thread, which is why it is accessed under synchronized blocks.
     */
    private HashMap<Integer, Long> lastAntStatusUpdateMap = new HashMap<>();
    /**
     * Starts at construction, so the idle timeout counts from then until the first work event
     * arrives.
     */
    private long lastWorkStatusUpdateTime = System.currentTimeMillis();

    private Handler handler;
    private RMonitor monitor;

    public ReaderMonitorProcessor(RMonitor monitor) {
        this.monitor = monitor;

        HandlerThread thread = new HandlerThread("ReaderMonitorProcessor thread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.what == MONITOR_STATUS) {
                        ReaderMonitorProcessor.this.monitor.monitorStatus(rfidMonitorModel);
                        loopMonitorStatus();
                    } else if (msg.what == AUTO_JUDGE_WORK_IDLE) {
                        autoChangeWorkIdle();
                        autoChangeAntennaDisconnected();
                        loopAutoJudgeIdle();
                    }
                } catch (Exception e) {
                    RFIDLogger.w("asd", "ReaderMonitorProcessor error :", e);
                }

            }
        };
        // These first messages fire 60 s and 30 s from now, after the model below has been
        // assigned.
        loopMonitorStatus();
        loopAutoJudgeIdle();

        rfidMonitorModel = new RFIDMonitorModel(RFIDReaderStatus.Status.initial, WorkStatus.running, new ArrayList<AntennaStatus>());
    }

    /**
     * 通过最后工作状态判断是否需要切换为空闲
     */
    private void autoChangeWorkIdle() {
        if (!rfidMonitorModel.getWorkStatus().equals(WorkStatus.idle)) {
            // The test is strictly greater. With the last event at t=0, a check at t=30 000 ms
            // leaves the status alone, and the following check sets idle. The change is not
            // reported here, only in the next 60-second report.
            if (System.currentTimeMillis() - lastWorkStatusUpdateTime > DEFAULT_AUTO_CHANGE_TO_IDLE) {
                rfidMonitorModel.setWorkStatus(WorkStatus.idle);
            }
        }

    }

    /**
     * 判断是否需要切换天线断开
     */
    private void autoChangeAntennaDisconnected() {
        if (lastAntStatusUpdateMap == null) {
            return;
        }

        //已经停止工作 不需要同步天线状态
        if (rfidMonitorModel.getWorkStatus().equals(WorkStatus.idle)) {
            return;
        }

        List<AntennaStatus> antennas = rfidMonitorModel.getAntennas();
        for (AntennaStatus antennaStatus : antennas) {
            Long lastUpdateTime;
            synchronized (lastAntStatusUpdateMap) {
                lastUpdateTime = lastAntStatusUpdateMap.get(antennaStatus.getAntId());
            }
            // An antenna is skipped if it is already disconnected or was heard from within 30 s.
            // An antenna with no timestamp at all counts as stale.
            if (AntConnectEnum.disconnect.equals(antennaStatus.getStatus()) || (lastUpdateTime != null
                            && System.currentTimeMillis() - lastUpdateTime <= DEFAULT_AUTO_CHANGE_TO_IDLE)) {

                continue;
            }
            antennaStatus.setStatus(AntConnectEnum.disconnect);

            // At most one antenna changes per check. If antennas 1 and 2 are both stale, 1 is
            // disconnected now and 2 on the check 30 s later. The change is not reported until the
            // periodic report.
            return;
        }

    }

    @Override
    public void process(RMessage message) {

        try {
            if (message instanceof WorkStatusEvent) {
                WorkStatusEvent workStatusEvent = (WorkStatusEvent) message;
                // Every work event refreshes the timestamp, even an unchanged one, and this keeps
                // the idle check from firing.
                lastWorkStatusUpdateTime = System.currentTimeMillis();

                if (!rfidMonitorModel.getWorkStatus().equals(workStatusEvent.getWorkStatus())) {
                    rfidMonitorModel.setWorkStatus(workStatusEvent.getWorkStatus());
                    monitor.monitorStatus(rfidMonitorModel);
                }
            } else if (message instanceof AntennaStatusEvent) {
                AntennaStatusEvent antennaStatusEvent = (AntennaStatusEvent) message;

                synchronized (lastAntStatusUpdateMap) {
                    // The timestamp is recorded before the lookup. An antenna missing from the
                    // model's list therefore still counts as active, but no entry is added for it.
                    lastAntStatusUpdateMap.put(antennaStatusEvent.getAntennaStatus().getAntId(), System.currentTimeMillis());
                }

                Iterator<AntennaStatus> iterator = rfidMonitorModel.getAntennas().iterator();
                while (iterator.hasNext()) {
                    AntennaStatus status = iterator.next();
                    if (status.getAntId() == antennaStatusEvent.getAntennaStatus().getAntId()) {
                        if (!status.getStatus().equals(antennaStatusEvent.getAntennaStatus().getStatus())) {
                            status.setStatus(antennaStatusEvent.getAntennaStatus().getStatus());
                            monitor.monitorStatus(rfidMonitorModel);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RFIDLogger.w("asd", "ReaderMonitorProcessor message process Errror : ", e);
        }

    }

    private void loopMonitorStatus() {
        Message message = Message.obtain();
        message.what = MONITOR_STATUS;
        //间隔一分钟执行
        handler.sendMessageDelayed(message, 1000 * 60);
    }

    private void loopAutoJudgeIdle() {
        // Removing any pending check first keeps at most one AUTO_JUDGE_WORK_IDLE message queued.
        if (handler.hasMessages(AUTO_JUDGE_WORK_IDLE)) {
            handler.removeMessages(AUTO_JUDGE_WORK_IDLE);
        }

        Message message = Message.obtain();
        message.what = AUTO_JUDGE_WORK_IDLE;
        //检测时间为30秒
        handler.sendMessageDelayed(message, DEFAULT_AUTO_CHANGE_TO_IDLE);
    }

    /**
     * Called by ReaderStatusProcessor on every reader status change; reports it at once.
     */
    @ReaderStatus(values = {RFIDReaderStatus.Status.initial, RFIDReaderStatus.Status.connected,
            RFIDReaderStatus.Status.idle, RFIDReaderStatus.Status.started, RFIDReaderStatus.Status.stoped,
            RFIDReaderStatus.Status.error, RFIDReaderStatus.Status.releaseed})
    public void onReaderStatusChanged() {
        // Reports immediately on the caller's thread instead of waiting for the 60-second report.
        monitor.monitorStatus(rfidMonitorModel);
    }

    @ReaderConfig
    public void onReaderConfigChanged(RFIDConfig config) {
        // Replaces the antenna list with one connected entry per configured antenna; for antennas
        // {1, 2} the list holds two entries. Old timestamps stay in the map, and an antenna with
        // no timestamp or a stale one is marked disconnected by a later check.
        ArrayList<AntennaStatus> antennas = new ArrayList<>();
        for (int ant : config.getReadConfig().getAntennas()) {
            antennas.add(new AntennaStatus(ant, AntConnectEnum.connected));
        }
        rfidMonitorModel.setAntennas(antennas);
    }
}
