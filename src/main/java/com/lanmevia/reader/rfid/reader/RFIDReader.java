package com.lanmevia.reader.rfid.reader;

import com.lanmevia.reader.base.BaseData;
import com.lanmevia.reader.rfid.base.OnNewCmdCallback;
import com.lanmevia.reader.rfid.base.OnRawDataCallback;
import com.lanmevia.reader.rfid.base.ResultCallback;
import com.lanmevia.reader.rfid.base.WriteStream;
import com.lanmevia.reader.rfid.bean.receive.AccessEpcMatchBean;
import com.lanmevia.reader.rfid.bean.receive.AntConnectionDetectorBean;
import com.lanmevia.reader.rfid.bean.receive.BarcodeDataBean;
import com.lanmevia.reader.rfid.bean.receive.BleAddressBean;
import com.lanmevia.reader.rfid.bean.receive.DevicePowerBean;
import com.lanmevia.reader.rfid.bean.receive.ErrorBean;
import com.lanmevia.reader.rfid.bean.receive.FastSwitchInventoryErrorBean;
import com.lanmevia.reader.rfid.bean.receive.FastSwitchInventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.FirmwareVersionBean;
import com.lanmevia.reader.rfid.bean.receive.FrequencyRegionBean;
import com.lanmevia.reader.rfid.bean.receive.GPIOValueBean;
import com.lanmevia.reader.rfid.bean.receive.ImpinjFastTidBean;
import com.lanmevia.reader.rfid.bean.receive.Inventory6bTagBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryBufferBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryBufferTagCountBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryTagEndBean;
import com.lanmevia.reader.rfid.bean.receive.Lock6bTagBean;
import com.lanmevia.reader.rfid.bean.receive.LockQuery6bTagBean;
import com.lanmevia.reader.rfid.bean.receive.ModuleStatusBean;
import com.lanmevia.reader.rfid.bean.receive.OperationTagBean;
import com.lanmevia.reader.rfid.bean.receive.OutputPowerBean;
import com.lanmevia.reader.rfid.bean.receive.PatchVersionBean;
import com.lanmevia.reader.rfid.bean.receive.Read6bTagBean;
import com.lanmevia.reader.rfid.bean.receive.ReaderIdentifierBean;
import com.lanmevia.reader.rfid.bean.receive.ReaderStatusBean;
import com.lanmevia.reader.rfid.bean.receive.ReaderTemperatureBean;
import com.lanmevia.reader.rfid.bean.receive.RfLinkProfileBean;
import com.lanmevia.reader.rfid.bean.receive.RfPortReturnLossBean;
import com.lanmevia.reader.rfid.bean.receive.SnNumberBean;
import com.lanmevia.reader.rfid.bean.receive.SuccessBean;
import com.lanmevia.reader.rfid.bean.receive.TriggerKeyBean;
import com.lanmevia.reader.rfid.bean.receive.WorkAntennaBean;
import com.lanmevia.reader.rfid.bean.receive.Write6bTagBean;
import com.lanmevia.reader.rfid.bean.send.CustomFastEightAnt;
import com.lanmevia.reader.rfid.bean.send.FastEightAnt;
import com.lanmevia.reader.rfid.bean.send.FastFourAnt;
import com.lanmevia.reader.rfid.bean.send.OutputPower;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Observer;

/**
 * type:
 * 1、setoption
 * 2、setfilter
 * 3、read
 * 4、inventory
 * 5、inventory&write
 * 6、module
 * 7、other
 */
public interface RFIDReader {

    //<editor-fold desc="基本接口">
    void initReader(InputStream inputStream, OutputStream outputStream);

    /**
     * This overload takes no InputStream; setReadData is the interface's entry point for handing
     * received bytes to the reader.
     */
    void initReader(WriteStream writeStream);

    boolean isConnected();

    void release();

    int sendData(BaseData sendData);

    /**
     * Feeds bytes received from the device into the reader, for setups where no InputStream was
     * supplied.
     */
    void setReadData(byte[] data);

    void setOnRawDataCallback(OnRawDataCallback onRawDataCallback);

    void setOnNewCmdCallback(OnNewCmdCallback onNewCmdCallback);
    //</editor-fold>
    //<editor-fold desc="system">
    int shutdown();

    /**
     * Only an error callback is accepted, so no success reply is delivered for reset. shutdown
     * accepts no callback at all.
     */
    int reset(ResultCallback<ErrorBean> errorCallback);

    int getReaderIdentifier(ResultCallback<ReaderIdentifierBean> callback, ResultCallback<ErrorBean> errorCallback);

    /**
     * InvalidParameterException is unchecked because it extends IllegalArgumentException. This
     * throws clause does not make callers handle it, and the same holds for every method here that
     * declares it.
     */
    int setReaderIdentifier(String identifier, ResultCallback<SuccessBean> callback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * The new address is one byte.
     */
    int setReaderAddress(byte address, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getFirmwareVersion(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getFrequencyRegion(ResultCallback<FrequencyRegionBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Region first, then the start and end frequency points.
     */
    int setFrequencyRegion(byte region, byte start, byte end, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Set Baud Rate
     *
     * @param rate              serial baud rate
     * @param successCallback   callback
     * @param errorCallback     callback
     */
    int setUartBaudRate(byte rate, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);
    //</editor-fold>

    //<editor-fold desc="inventory">
    int inventory(byte antennaControl, ResultCallback<InventoryTagEndBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * These three overloads are chosen at compile time by the static type of the first argument,
     * not its runtime type. The error callback takes FastSwitchInventoryErrorBean, not the
     * ErrorBean used elsewhere.
     */
    int fastSwitchAntInventory(FastFourAnt fastFourAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback,
                               ResultCallback<FastSwitchInventoryErrorBean> errorCallback);

    int fastSwitchAntInventory(FastEightAnt fastEightAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback,
                               ResultCallback<FastSwitchInventoryErrorBean> errorCallback);

    int fastSwitchAntInventory(CustomFastEightAnt customFastEightAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback,
                               ResultCallback<FastSwitchInventoryErrorBean> errorCallback);

    /**
     * Customized Session Target Inventory
     *
     * @param qValueAntR        bit 5-6: ant_r,7-4: q, bit 3-0: session
     * @param inventoryTarget   inventory_target(0,1)
     * @param antNum            ant_num
     * @param hasMaskParameter  Exist the following three masking parameters or not.
     * @param successCallback   callback
     * @param errorCallback     callback
     */
    int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband, byte antenna,
                                         ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Customized Session Target Inventory
     *
     * @param qValueAntR        bit 5-6: ant_r,7-4: q, bit 3-0: session
     * @param inventoryTarget   inventory_target(0,1)
     * @param antNum            ant_num
     * @param maskMem           mask_mem
     * @param maskAdr           mask_adr
     * @param successCallback   callback
     * @param errorCallback     callback
     */
    int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband, byte enablePhase, byte antenna,
                                         ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Customized Session Target Inventory
     *
     * @param qValueAntR        bit 5-6:ant_r，bit 7-4: q,bit 3-0: session
     * @param inventoryTarget   inventory_target
     * @param antNum            ant_num
     * @param successCallback   callback
     * @param errorCallback     callback
     */
    int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband,
                                         ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getInventoryBuffer(ResultCallback<InventoryBufferBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The reply type matches getInventoryBuffer's, so a shared callback cannot tell which of the
     * two calls answered.
     */
    int getAndResetInventoryBuffer(ResultCallback<InventoryBufferBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getInventoryBufferTagCount(ResultCallback<InventoryBufferTagCountBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int resetInventoryBuffer(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);
    //</editor-fold>

    //<editor-fold desc="others">
    int realTimeInventory(byte antennaControl, ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getReaderStatus(ResultCallback<ReaderStatusBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Only a SuccessBean comes back; use getReaderStatus to read the value.
     */
    int setReaderStatus(byte status, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getOutputPower(ResultCallback<OutputPowerBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The persistent setting takes an OutputPower object, while setTemporaryOutputPower takes a
     * single byte.
     */
    int setOutputPower(OutputPower outputPower, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int setTemporaryOutputPower(byte temporaryOutputPower, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getRfLinkProfile(ResultCallback<RfLinkProfileBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Only a SuccessBean comes back; use getRfLinkProfile to read the value.
     */
    int setRfLinkProfile(byte rfLinkProfile, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The module byte selects which module is queried, the same kind of value openCloseModule
     * takes.
     */
    int getModuleStatus(byte module, ResultCallback<ModuleStatusBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * isOpen comes before isSave (keep the state after power down).
     */
    int openCloseModule(byte moduleType, boolean isOpen, boolean isSave, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Beep length, interval, then the number of beeps.
     */
    int settingBuzzer(byte beepMs, byte intervalMs, byte times, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int setBeeperMode(byte mode, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getDevicePower(ResultCallback<DevicePowerBean> successCallback, ResultCallback<ErrorBean> errorCallback);
    //</editor-fold>

    //<editor-fold desc="set filter">
    int getTagMask(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Seven bytes precede the mask string in a fixed order. The select byte is the same one
     * clearTagMask takes.
     */
    int setTagMask(byte select, byte inventoriedFlag, byte antenna, byte session, byte membank, byte addr, String hexMaskValue,
                   ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * Takes only the rule byte, with none of the bank, address or data values given to setTagMask.
     */
    int clearTagMask(byte rule, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    int getAccessEpcMatch(ResultCallback<AccessEpcMatchBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * cancelAccessEpcMatch takes no EPC, so only one match setting is addressed at a time.
     */
    int setAccessEpcMatch(String epc, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    int cancelAccessEpcMatch(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);
    //</editor-fold>

    //<editor-fold desc="read">
    int getWorkAntenna(ResultCallback<WorkAntennaBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The antenna is a single byte.
     */
    int setWorkAntenna(byte ant, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The access password comes last here but first in writeTag, blockWriteTag, lockTag and
     * killTag. mem, addr and len are all bytes, so a misordered call still compiles.
     */
    int readTag(byte mem, byte addr, byte len, String accessPassword, ResultCallback<OperationTagBean> successCallback,
                ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;
    //</editor-fold>

    //<editor-fold desc="write">
    int writeTag(String accessPassword, byte mem, byte wordAddr, byte writeLen, String code,
                 ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * 块写标签
     *
     * @param accessPassword    访问密码
     * @param mem               写入区域
     * @param wordAddr          起始地址
     * @param writeLen          写入长度
     * @param data              写入数据
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int blockWriteTag(String accessPassword, byte mem, byte wordAddr, byte writeLen, String data,
                      ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * lockMem and lockType are both bytes following the password, so swapping them compiles.
     */
    int lockTag(String accessPassword, byte lockMem, byte lockType,
                ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * Takes only the access password, with no memory bank, address or length.
     */
    int killTag(String accessPassword,
                ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;
    //</editor-fold>

    //<editor-fold desc="set option">
    int setTrigger(boolean enable, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);
    //</editor-fold>

    /**
     * 读取GPIO值
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int readGPIOValue(ResultCallback<GPIOValueBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 写入GPIO值
     *
     * @param level0            gpio3 电平
     * @param level1            gpio4 电平
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int writeGPIOValue(byte level0, byte level1, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 设置天线连接检测器
     *
     * @param ant               天线
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int setAntConnectionDetector(byte ant, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取天线连接检测器
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getAntConnectionDetector(ResultCallback<AntConnectionDetectorBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取RF端口返回损耗
     *
     * @param frequency         频率
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getRfPortReturnLoss(byte frequency, ResultCallback<RfPortReturnLossBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取读写器温度
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getReaderTemperature(ResultCallback<ReaderTemperatureBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取接口板版本号
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getInterfaceBoardVersionNumber(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * The reply is a FirmwareVersionBean, the same type used by getFirmwareVersion and
     * getInterfaceBoardVersionNumber. A callback shared between these queries cannot tell from the
     * type which version arrived, so give each query its own callback.
     */
    int getBluetoothVersion(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取接口板SN码
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getInterfaceBoardSnNumber(ResultCallback<SnNumberBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 设置接口板SN码
     *
     * @param password          密码
     * @param snNumber          SN码
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int setInterfaceBoardSnNumber(String password, String snNumber, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取补丁版本
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getPatchVersion(ResultCallback<PatchVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * 获取蓝牙Mac地址
     *
     * @param successCallback   回调
     * @param errorCallback     回调
     */
    int getBluetoothMacAddress(ResultCallback<BleAddressBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    //<editor-fold desc="user define frequency">
    /**
     * Define the user frequency plan
     *
     * @param band               Frequency interval
     * @param count              Number of frequencies
     * @param startFreq          Start frequency
     * @param successCallback    callback
     * @param errorCallback      callback
     */
    int setUserDefineFrequency(byte band, byte count, int startFreq,
                               ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Define the User Frequency Area
     *
     * @param isUserDefineRegion is userDefineFrequency
     * @param startFrequency     Start frequency
     * @param frequencyInterval  Frequency interval
     */
    void setUserDefineRegion(boolean isUserDefineRegion, int startFrequency, byte frequencyInterval);
    //</editor-fold>

    /**
     * Get ImpinjFastTid
     *
     * @param callback          callback
     * @param errorCallback     callback
     * @return 0 is success, -1 is illegal parameter, -3 is command overtime
     */
    int getImpinjFastTid(ResultCallback<ImpinjFastTidBean> callback, ResultCallback<ErrorBean> errorCallback);

    /**
     * Set ImpinjFastTid
     *
     * @param enable            Does the inventory command return the TID
     * @param saveOnPowerDown   keep the setting after power down (0x8D), else 0x8C
     * @param successCallback   callback
     * @param errorCallback     callback
     */
    int setImpinjFastTid(boolean enable, boolean saveOnPowerDown, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * No method here requests barcode or trigger-key data, so these callbacks are set once rather
     * than passed with any single command.
     */
    void setBarcodeResultCallback(ResultCallback<BarcodeDataBean> callback);

    /**
     * Like the barcode callback, this one is not tied to any call in this interface.
     */
    void setTriggerKeyCallback(ResultCallback<TriggerKeyBean> callback);

    //<editor-fold desc="ISO 180 06B">
    int iso180006BInventory(ResultCallback<Inventory6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback);

    /**
     * UID is a String and the call declares the unchecked InvalidParameterException. wordAddr and
     * readLen are both bytes, so their order matters.
     */
    int iso180006BReadTag(String UID, byte wordAddr, byte readLen, ResultCallback<Read6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * Same UID and address rules as iso180006BReadTag, plus the data string to write.
     */
    int iso180006BWriteTag(String UID, byte wordAddr, byte writeLen, String writeData, ResultCallback<Write6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    /**
     * Takes the same UID and lockedWordAddr as iso180006BLockTag but answers with a
     * LockQuery6bTagBean instead of a Lock6bTagBean.
     */
    int iso180006BQueryLockTag(String UID, byte lockedWordAddr, ResultCallback<LockQuery6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;

    int iso180006BLockTag(String UID, byte lockedWordAddr, ResultCallback<Lock6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException;
    //</editor-fold>

    int setBluetoothBroadcastAddress(String address);

    /**
     * Takes a plain java.util.Observer. ReceiveObserver is one that reacts only to ResultBean
     * arguments.
     */
    void addObserver(Observer observer);

    void deleteObserver(Observer observer);

    void removeCallback(byte type);

}
