/*
 * Wraps the RFIDReader built by a factory and is the entry point the app uses to drive it.
 * Commands such as connect, start, stop, release and applyConfig are wrapped in functions passed
 * to context.emit. Reader events come back through the inner AutoRecycleInventoryCallback, which
 * turns them into messages for a MessageCollection whose processors are registered in init with
 * this manager as their RTransfer and RMonitor. dispatchTag and monitorStatus then pass results on
 * to the app callback, the optional rpc and the scene manager. Settings live in config and reach
 * the hardware through syncConfig, which pushes only the fields that differ from configShadow.
 */
package com.milavan.rlab.rfid;

import com.milavan.rlab.rfid.collection.MessageCollection;
import com.milavan.rlab.rfid.collection.message.RMessageCategory;
import com.milavan.rlab.rfid.collection.processor.ConfigChangedProcessor;
import com.milavan.rlab.rfid.collection.processor.MultiTagProcessor;
import com.milavan.rlab.rfid.collection.processor.RMonitor;
import com.milavan.rlab.rfid.collection.processor.RTransfer;
import com.milavan.rlab.rfid.collection.processor.ReaderMonitorProcessor;
import com.milavan.rlab.rfid.collection.processor.ReaderStatusProcessor;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.model.AntConnectEnum;
import com.milavan.rlab.rfid.model.AntennaStatus;
import com.milavan.rlab.rfid.model.Mask;
import com.milavan.rlab.rfid.model.RFIDConfig;
import com.milavan.rlab.rfid.model.RFIDMonitorModel;
import com.milavan.rlab.rfid.model.RFIDReadConfig;
import com.milavan.rlab.rfid.model.WorkStatus;
import com.milavan.rlab.rfid.rpc.IEPCRpc;
import com.milavan.rlab.rfid.scene.SceneManager;
import com.milavan.rlab.rfid.util.MessageUtils;

import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * {@link RFIDReader} 封装类，屏蔽掉factory
 */
public class RFIDReaderManager implements RTransfer, RMonitor {
    private RFIDReader mRFIDReader;
    private RFIDReaderFactory mRFIDReaderFactory;
    private IEPCRpc iepcRpc;
    private MessageCollection messageCollection;
    /**
     * Filled in place by applyConfig through copy; the field itself is never reassigned.
     */
    private RFIDConfig config = new RFIDConfig();
    //config的影子，辨别是否需要同步单个config
    private RFIDConfig configShadow = null;
    private AutoRecycleInventoryCallback readerListener = new AutoRecycleInventoryCallback();
    /**
     * Serialises syncConfig, which runs both from applyConfig and from the reader's connected
     * status event.
     */
    private ReentrantLock lock = new ReentrantLock();
    private RContext context;
    private SceneManager sceneManager;

    public RFIDReaderManager(RFIDReaderFactory readerFactory) {
        this.mRFIDReaderFactory = readerFactory;
        this.context = RContext.INSTANCE;
        // init runs in the constructor, so the reader is created and its callback attached before
        // the manager is used.
        this.init();
    }

    /**
     * Order matters: the reader gets readerListener before any event can fire, and all processors
     * are registered before the first message, the reader's current status, is collected. Calling
     * init again builds a new reader, scene manager and collection without releasing the old
     * reader.
     */
    public void init() {
        mRFIDReader = mRFIDReaderFactory.createReader();
        mRFIDReader.setInventoryCallback(readerListener);
        sceneManager = new SceneManager(config.getSceneConfig());
        messageCollection = new MessageCollection();
        // One ReaderMonitorProcessor serves four categories: it handles work and antenna status
        // directly and is wrapped by the reader status and config processors.
        ReaderMonitorProcessor rMonitor = new ReaderMonitorProcessor(this);
        messageCollection.registerProcessor(RMessageCategory.ReaderStatusEvent.name(),
                new ReaderStatusProcessor(rMonitor));
        messageCollection.registerProcessor(RMessageCategory.ConfigChangedEvent.name(),
                new ConfigChangedProcessor(rMonitor));
        messageCollection.registerProcessor(RMessageCategory.WorkStatusEvent.name(), rMonitor);
        messageCollection.registerProcessor(RMessageCategory.AntennaStatusEvent.name(), rMonitor);
        messageCollection.registerProcessor(RMessageCategory.TagData.name(), new MultiTagProcessor(this));
        messageCollection.collect(MessageUtils.buildReaderStatusMessage(getStatus()));
    }


    public RFIDConfig getConfig() {
        return config;
    }


    public SceneManager getSceneManager() {
        return sceneManager;
    }

    /**
     * Also forwards the rpc to the scene manager, which is non-null once init has run.
     */
    public void setIepcRpc(IEPCRpc iepcRpc) {
        this.iepcRpc = iepcRpc;
        if (sceneManager != null) {
            sceneManager.setIepcRpc(this.iepcRpc);
        }
    }

    public RFIDReader getReader() {
        return mRFIDReader;
    }

    /**
     * The status test runs inside the emitted function, so it sees the reader's status at that
     * moment; only initial or releaseed lead to a real connect, and any other status makes the
     * call a no-op.
     */
    public void connect() {
        context.emit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mRFIDReader.getStatus() == RFIDReaderStatus.Status.initial
                        || mRFIDReader.getStatus() == RFIDReaderStatus.Status.releaseed) {
                    mRFIDReader.connect();
                }
                return null;
            }
        });
    }

    public void startInventory() {
        context.emit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mRFIDReader.startInventory();
                return null;
            }
        });

    }

    public void stopInventory() {
        context.emit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mRFIDReader.stopInventory();
                return null;
            }
        });
    }

    public void setInventoryCallback(RFIDReadCallback callback) {
        readerListener.setCallback(callback);
    }

    public RFIDReadCallback getInventoryCallback() {
        return readerListener.getCallback();
    }

    /**
     * Clearing configShadow means the next transition to connected resends power, frequency, mask
     * and read config in full.
     */
    public void release() {
        context.emit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mRFIDReader.release();
                configShadow = null;
                return null;
            }
        });

    }

    public RFIDReaderStatus.Status getStatus() {
        return mRFIDReader.getStatus();
    }

    /**
     * Each tag goes to the app callback first, then to the rpc, then to the scene manager; the
     * first two are skipped when null, while init always sets sceneManager.
     */
    @Override
    public void dispatchTag(EPCTag epcTag) {
        RFIDReadCallback callback = readerListener.getCallback();
        if (callback != null) {
            callback.onTagReceived(epcTag);
        }
        if (iepcRpc != null) {
            iepcRpc.onTagReceived(epcTag);
        }
        sceneManager.prepareTag(epcTag);
    }

    @Override
    public void monitorStatus(RFIDMonitorModel rfidMonitorModel) {
        // Stamps the reader's current status onto the model before handing it to the app callback;
        // with no callback set, the model is dropped.
        rfidMonitorModel.setReadStatus(getStatus());
        RFIDReadCallback callback = readerListener.getCallback();
        if (callback != null) {
            callback.onMonitorPing(rfidMonitorModel);
        }
    }

    /**
     * Copies the settings into the manager's config and pushes them to the reader, then reports
     * through context.runOnUiThread: true with a fixed success text, or false with the exception's
     * message if copy or syncConfig threw. A null listener is allowed and is simply not told.
     */
    public void applyConfig(final RFIDConfig config, final OpListener listener) {
        context.emit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    RFIDReaderManager.this.config.copy(config);
                    syncConfig();
                    context.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (listener != null) {
                                listener.onOpExecuteResult(true, "设置成功");
                            }
                            return null;
                        }
                    });
                } catch (final Exception err) {
                    context.runOnUiThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (listener != null) {
                                listener.onOpExecuteResult(false, err.getMessage());
                            }
                            return null;
                        }
                    });
                }

                return null;
            }
        });
    }

    /**
     * Each setting is sent only if there is no shadow yet or it differs from the shadow. For
     * example, shadow power 20 and config power 25 call changePower(25), while unchanged min and
     * max frequencies skip changeFrequency. Mask and read config are resent only when the shadow's
     * value is non-null and unequal to the new one, and config's mask must be non-null whenever it
     * is pushed. The scene is always reapplied, then the shadow copies config and a config-changed
     * message is collected.
     */
    private void syncConfig() {
        try {
            lock.lock();
            if (configShadow == null || configShadow.getPower() != config.getPower()) {
                mRFIDReader.changePower(config.getPower());
            }
            if (configShadow == null || configShadow.getMinFrequency() != config.getMinFrequency() || configShadow.getMaxFrequency() != config.getMaxFrequency()) {
                mRFIDReader.changeFrequency(config.getMinFrequency(), config.getMaxFrequency());
            }
            Mask shadowMask = configShadow != null ? configShadow.getMask() : null;
            if (configShadow == null || (shadowMask != null && !shadowMask.equals(config.getMask()))) {
                mRFIDReader.setMask(config.getMask().getPreLength(), config.getMask().getKey());
            }
            RFIDReadConfig shadowReadConfig = configShadow != null ? configShadow.getReadConfig() : null;
            if (configShadow == null || (shadowReadConfig != null && !shadowReadConfig.equals(config.getReadConfig()))) {
                mRFIDReader.changeReadConfig(config.getReadConfig());
            }
            sceneManager.setScene(config.getSceneConfig());
            if (configShadow == null) {
                configShadow = new RFIDConfig();
            }
            configShadow.copy(this.config);
            messageCollection.collect(MessageUtils.buildConfigChangedMessage(this.config));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Scans the reader's public methods from the end of the array for a name containing the given
     * text and returns the result of the first match whose invoke succeeds; a failed invoke, such
     * as a wrong argument count, is logged and the next match is tried. The result is null when
     * nothing matches, every match fails, or the method returns void. For example,
     * invokeReaderMethod("Power", 30) matches changePower and calls changePower(30). Which match
     * runs first depends on the order reflection returns.
     */
    public Object invokeReaderMethod(String name, Object... arguments) {
        Method[] methods = mRFIDReader.getClass().getMethods();
        if (methods != null) {
            for (int i = methods.length - 1; i >= 0; i--) {
                Method method = methods[i];
                if (method.getName().contains(name)) {
                    try {
                        return method.invoke(mRFIDReader, arguments);
                    } catch (Exception err) {
                        RFIDLogger.i("asd", "invokeReaderMethod error:" + name);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Listener registered on the reader; it turns each reader event into a MessageCollection
     * message and also holds the app-facing RFIDReadCallback.
     */
    private class AutoRecycleInventoryCallback implements InventoryCallback {
        private RFIDReadCallback callback = null;

        public void setCallback(RFIDReadCallback callback) {
            this.callback = callback;
        }

        public RFIDReadCallback getCallback() {
            return callback;
        }

        @Override
        public void onTagReceived(EPCTag tag) {
            // Antenna serial tags are not treated as data; instead they report their antenna as
            // connected.
            if (tag.isAntSNTag()) {
                RFIDLogger.d("asd", tag.toString());
                messageCollection.collect(MessageUtils.buildAntennaStatusMessage(new AntennaStatus(tag.getAntId(), AntConnectEnum.connected)));
            } else {
                messageCollection.collect(MessageUtils.buildSingleTagMessage(tag));
            }
        }

        @Override
        public void onStatusChanged(RFIDReaderStatus.Status from, RFIDReaderStatus.Status to) {
            try {
                // Repeated statuses are logged and dropped, so the callback, the collection and
                // the rpc never see them.
                if (from == to) {
                    RFIDLogger.w("asd", "重复状态" + to);
                    return;
                }
                // syncConfig runs before the app is told about the connection, so the settings are
                // on the reader before listeners react; after a release the shadow is null and
                // every setting is sent.
                if (to == RFIDReaderStatus.Status.connected) {
                    syncConfig();
                }
                if (callback != null) {
                    callback.onStatusChanged(from, to);
                }

                messageCollection.collect(MessageUtils.buildReaderStatusMessage(to));
                if (to == RFIDReaderStatus.Status.stoped) {
                    // An inventory round ended: the scene's analysis goes to the rpc.
                    sceneManager.analyze();
                }
                if (iepcRpc != null) {
                    // The rpc receives statuses as enum ordinals plus the code of the new status,
                    // so reordering the Status constants changes what it receives.
                    iepcRpc.onStatusChanged(from.ordinal(), to.ordinal(), to.getCode());
                }
            } catch (Exception err) {
                RFIDLogger.w("asd", "AutoRecycleInventoryCallback onStatusChanged error:", err);
            }
        }

        @Override
        public void onInventoryTerminated() {
            messageCollection.collect(MessageUtils.buildWorkStatusMessage(WorkStatus.running));
        }

        @Override
        public void onAntennaDisconnected(int ant) {
            messageCollection.collect(MessageUtils.buildAntennaStatusMessage(new AntennaStatus(ant, AntConnectEnum.disconnect)));
        }

        @Override
        public void onAntennaConnected(int ant) {
            messageCollection.collect(MessageUtils.buildAntennaStatusMessage(new AntennaStatus(ant, AntConnectEnum.connected)));
        }
    }

    /**
     * App-facing listener set through setInventoryCallback; it receives status changes, tags from
     * dispatchTag and monitor models from monitorStatus.
     */
    public interface RFIDReadCallback {
        void onStatusChanged(RFIDReaderStatus.Status from, RFIDReaderStatus.Status to);

        void onTagReceived(EPCTag tag);

        void onMonitorPing(RFIDMonitorModel rfidMonitorModel);
    }

}
