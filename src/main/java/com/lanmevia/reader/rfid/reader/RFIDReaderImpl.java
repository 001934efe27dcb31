/*
 * Turns reader API calls into command frames and routes the reader's replies back to callbacks
 * registered per command byte. Each request method stores its success and error callbacks under
 * its command byte in two concurrent maps, builds the payload and hands a SendBean to the
 * inherited sendData. Incoming frames reach analyzeData, which switches on the command byte,
 * checks the payload length, decodes the fields and calls the callback stored under that same
 * byte, while notifyObserver reports the outcome to any observers. Some decoding depends on state
 * left by earlier calls: the phase flag set by the inventory requests, the user-defined frequency
 * plan, the tag counter shared by the read and write replies, and the collected barcode chunks. A
 * later request on the same command byte replaces the callbacks of an earlier one.
 */
package com.lanmevia.reader.rfid.reader;

import com.lanmevia.reader.rfid.base.BaseRFIDReader;
import com.lanmevia.reader.rfid.base.ResultCallback;
import com.lanmevia.reader.rfid.bean.receive.AccessEpcMatchBean;
import com.lanmevia.reader.rfid.bean.receive.AntConnectionDetectorBean;
import com.lanmevia.reader.rfid.bean.receive.BarcodeDataBean;
import com.lanmevia.reader.rfid.bean.receive.BleAddressBean;
import com.lanmevia.reader.rfid.bean.receive.DevicePowerBean;
import com.lanmevia.reader.rfid.bean.receive.ErrorBean;
import com.lanmevia.reader.rfid.bean.receive.FastSwitchInventoryErrorBean;
import com.lanmevia.reader.rfid.bean.receive.FastSwitchInventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.FastTagEndBean;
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
import com.lanmevia.reader.rfid.bean.receive.ReceiveBean;
import com.lanmevia.reader.rfid.bean.receive.ResultBean;
import com.lanmevia.reader.rfid.bean.receive.RfLinkProfileBean;
import com.lanmevia.reader.rfid.bean.receive.RfPortReturnLossBean;
import com.lanmevia.reader.rfid.bean.receive.SnNumberBean;
import com.lanmevia.reader.rfid.bean.receive.SuccessBean;
import com.lanmevia.reader.rfid.bean.receive.Tag6bBean;
import com.lanmevia.reader.rfid.bean.receive.Tag6bEndBen;
import com.lanmevia.reader.rfid.bean.receive.TagBean;
import com.lanmevia.reader.rfid.bean.receive.TagEndBean;
import com.lanmevia.reader.rfid.bean.receive.TriggerKeyBean;
import com.lanmevia.reader.rfid.bean.receive.WorkAntennaBean;
import com.lanmevia.reader.rfid.bean.receive.Write6bTagBean;
import com.lanmevia.reader.rfid.bean.send.CustomFastEightAnt;
import com.lanmevia.reader.rfid.bean.send.FastEightAnt;
import com.lanmevia.reader.rfid.bean.send.FastFourAnt;
import com.lanmevia.reader.rfid.bean.send.OutputPower;
import com.lanmevia.reader.rfid.bean.send.SendBean;
import com.lanmevia.reader.util.ArrayUtils;
import com.lanmevia.reader.util.CheckUtils;
import com.lanmevia.reader.util.Converter;

import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The callback maps hold raw ResultCallback values because each command byte maps to a callback of
 * a different bean type. Every reply handler calls onResult with the bean it builds for its
 * command, so the generic type a caller registers must match the bean that the handler for that
 * byte produces, or a ClassCastException surfaces inside the caller's callback.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RFIDReaderImpl extends BaseRFIDReader {

    // True when tag frames in 0x89, 0x8A and 0x8B replies end with two phase bytes. Each inventory
    // request sets it before sending, and every tag frame is parsed against it. It therefore
    // describes the most recent inventory request, not the reply being parsed, so interleaving
    // inventory requests with different phase settings changes how frames already in flight are
    // read.
    private boolean mIsEnablePhase = false;
    // When true, getFreqString computes channel frequencies from the stored start frequency and
    // interval instead of the fixed table. setUserDefineRegion sets it, and every 0x79 reply
    // overwrites it: cleared by a three-byte reply, set by a six-byte reply.
    private boolean mIsUserDefineRegion = false;
    // Counts tag replies handled by processReadTag and processWriteTag, which also serves lock,
    // kill and block write. When it reaches the tag count carried in a reply, that reply is
    // flagged as the last one and the counter returns to zero. The counter is shared by all of
    // these commands.
    private int mTagCount;
    // Barcode bytes gathered from consecutive 0xFA frames. Each frame appends its payload, and a
    // key-down 0xFC frame sets this back to null so the next frame starts a fresh barcode.
    private byte[] mBarcodeData;
    // Start frequency decoded from the three-byte field of a six-byte 0x79 reply, or given to
    // setUserDefineRegion. For example, 0x0D 0xF6 0x38 gives 915000. getFreqString divides it by
    // 1000.
    private int mUserDefineStartFrequency;
    // Channel spacing byte used by getFreqString. It is read unsigned and multiplied by 10/1000
    // for each step of the channel index.
    private byte mUserDefineFrequencyInterval;

    // Address byte placed in every outgoing SendBean. It starts at 0xFF, and analyzeData
    // overwrites it with the address of each received frame, so later requests go to whichever
    // address replied last.
    public byte mAddress = ((byte) 0xFF);

    // Success callbacks keyed by command byte. There is one slot per byte, so two request methods
    // that share a byte, such as setFrequencyRegion and setUserDefineFrequency on 0x78, replace
    // each other's callback. ConcurrentHashMap rejects null values, which is why every
    // registration removes the entry instead of storing a null callback.
    private Map<Byte, ResultCallback> mSuccessMap = new ConcurrentHashMap<>();
    // Error callbacks keyed the same way. errorCallback reads from this map, and so do the one-
    // and two-byte branches of processFastSwitchInventory, which put a different bean type into
    // the same slot.
    private Map<Byte, ResultCallback> mErrorMap = new ConcurrentHashMap<>();

    // Only updates the local decoding state and sends nothing to the reader. The three values
    // steer getFreqString until the next 0x79 reply replaces them, so they should describe the
    // plan the reader is actually using.
    @Override
    public void setUserDefineRegion(boolean isUserDefineRegion, int startFrequency, byte frequencyInterval) {
        mIsUserDefineRegion = isUserDefineRegion;
        mUserDefineStartFrequency = startFrequency;
        mUserDefineFrequencyInterval = frequencyInterval;
    }

    // Registers only an error callback because processReset passes every one-byte 0x70 reply to
    // errorCallback. There is no success path for this command, and a null callback clears any
    // earlier error registration.
    @Override
    public final int reset(ResultCallback<ErrorBean> callback) {
        final Byte CMD = (byte) 0x70;
        if (callback != null) {
            mErrorMap.put(CMD, callback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends the single baud-rate byte unchanged. The one-byte reply goes through processSet, where
    // 0x10 reaches the success callback and any other value reaches the error callback.
    @Override
    public final int setUartBaudRate(byte baudRate, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x71;
        // This is the pattern used by every request method below. A non-null callback replaces the
        // slot for this command byte and a null one clears it, so a reply for this command reaches
        // only the callbacks of the most recent call.
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = baudRate;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends no payload. processGetFirmwareVersion turns a two-byte reply into a "major.minor"
    // string, treats a one-byte reply as an error code, and reports 0x58 for any other length.
    @Override
    public final int getFirmwareVersion(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x72;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends the new address but leaves mAddress unchanged. mAddress changes only when the next
    // reply frame arrives and analyzeData copies that frame's address.
    @Override
    public final int setReaderAddress(byte address, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x73;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = address;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // One-byte antenna selection. The status reply is handled by processSet.
    @Override
    public final int setWorkAntenna(byte antenna, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x74;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = antenna;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // processGetWorkAntenna accepts reply values 0 to 3 as the antenna and forwards any other byte
    // to the error callback as an error code.
    @Override
    public final int getWorkAntenna(ResultCallback<WorkAntennaBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        byte CMD = (byte) 0x75;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The payload is whatever OutputPower.getData returns, so its length and layout are decided by
    // that class.
    @Override
    public final int setOutputPower(OutputPower power, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        byte CMD = (byte) 0x76;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        // The 0x76 callbacks are already stored when this throws, so a call with a null power
        // still replaces any earlier registration.
        if (power == null) {
            throw new RuntimeException("setOutputPower() error, Output power entity class cannot be null");
        }
        return sendData(new SendBean(mAddress, CMD, power.getData()));
    }

    // processGetOutputPower accepts replies of 1, 4 or 8 bytes and passes them on as a raw byte
    // array. Any other length reports 0x58.
    @Override
    public final int getOutputPower(ResultCallback<OutputPowerBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x77;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The payload is region, start and end, in that order. This command shares 0x78 with
    // setUserDefineFrequency, so whichever was called last owns the callbacks. Neither method
    // updates the local frequency state that getFreqString uses.
    @Override
    public final int setFrequencyRegion(byte region, byte start, byte end, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        byte CMD = (byte) 0x78;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[3];
        data[0] = region;
        data[1] = start;
        data[2] = end;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Builds a six-byte 0x78 payload. The first byte is fixed to 0x04, followed by band, count and
    // three bytes of the converted start frequency. The reply is a one-byte status handled by
    // processSet.
    @Override
    public final int setUserDefineFrequency(byte band, byte count, int startFreq, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x78;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = Converter.getBytes(startFreq, 1);
        byte[] data = new byte[6];
        data[0] = 0x04;
        data[1] = band;
        data[2] = count;
        // Bytes 2, 1 and 0 of the converted value are written, in that order, to positions 3 to 5.
        // The resulting byte order depends on what Converter.getBytes returns for these arguments.
        data[3] = temp[2];
        data[4] = temp[1];
        data[5] = temp[0];
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The reply updates mIsUserDefineRegion and, for the six-byte form, the stored start frequency
    // and interval. Requesting it keeps getFreqString in step with the reader even when no success
    // callback is passed.
    @Override
    public final int getFrequencyRegion(ResultCallback<FrequencyRegionBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x79;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends one mode byte. The status reply goes through processSet.
    @Override
    public final int setBeeperMode(byte mode, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        byte CMD = (byte) 0x7A;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = mode;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // processGetReaderTemperature builds a signed value from a sign byte and a magnitude byte, and
    // treats a one-byte reply as an error code.
    @Override
    public final int getReaderTemperature(ResultCallback<ReaderTemperatureBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x7B;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }


    // The two reply bytes become two booleans, each true only when its byte is exactly 0x01.
    @Override
    public final int readGPIOValue(ResultCallback<GPIOValueBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x60;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends both level bytes in one frame, level0 first. The status reply goes through processSet.
    @Override
    public final int writeGPIOValue(byte level0, byte level1, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x61;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[2];
        data[0] = level0;
        data[1] = level1;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends one detector mode byte. The status reply goes through processSet.
    @Override
    public final int setAntConnectionDetector(byte mode, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x62;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = mode;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The single reply byte is passed on as it is, along with a closed flag that is true when the
    // byte is 0x00. Any other reply length reports 0x58.
    @Override
    public final int getAntConnectionDetector(ResultCallback<AntConnectionDetectorBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x63;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends one power byte. The status reply goes through processSet.
    @Override
    public final int setTemporaryOutputPower(byte power, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x66;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = power;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The hex check runs before any callback is stored, so an invalid string leaves earlier
    // registrations intact. The string is then converted to bytes without a length check.
    @Override
    public final int setReaderIdentifier(String identifier, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(identifier)) {
            throw new InvalidParameterException("hexIdentifiers must be a hexadecimal string!");
        }
        byte CMD = (byte) 0x67;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        // Every decoded byte is sent. processGetReaderIdentifier accepts only 12-byte replies to
        // the get command, so a different length cannot be read back through it.
        byte[] data = ArrayUtils.hexStringToBytes(identifier);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The reply must be exactly 12 bytes, which come back as a 24-character hex string. A one-byte
    // reply is an error code, and other lengths report 0x58.
    @Override
    public final int getReaderIdentifier(ResultCallback<ReaderIdentifierBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x68;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends one profile byte. The status reply goes through processSet.
    @Override
    public final int setRfLinkProfile(byte profile, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x69;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = profile;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // processGetRfLinkProfile accepts only 0xD0 through 0xD3 as a profile. Any other single byte
    // is reported as an error code.
    @Override
    public final int getRfLinkProfile(ResultCallback<RfLinkProfileBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x6A;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends one frequency byte. The one-byte reply is passed on raw as the return loss.
    @Override
    public final int getRfPortReturnLoss(byte frequency, ResultCallback<RfPortReturnLossBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        Byte CMD = (byte) 0x7E;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = frequency;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Starts an inventory whose nine-byte reply processInventory decodes into antenna, tag count,
    // read rate and total reads. A one-byte reply is an error code.
    @Override
    public final int inventory(byte baseband, ResultCallback<InventoryTagEndBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x80;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = baseband;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The hex check on the password runs before the callbacks are stored. The payload is membank,
    // address and length, followed by the password bytes only when at least four were given.
    @Override
    public final int readTag(byte membank, byte addr, byte len, String hexPasswords, ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x81;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = ArrayUtils.hexStringToBytes(hexPasswords);
        byte[] data;
        // A password shorter than four bytes, for example "0011" (two bytes), is dropped entirely
        // and the frame carries just three bytes. "00112233" yields a seven-byte payload.
        if (temp.length < 4) {
            temp = null;
            data = new byte[3];
        } else {
            data = new byte[temp.length + 3];
        }
        data[0] = membank;
        data[1] = addr;
        data[2] = len;
        if (temp != null) {
            System.arraycopy(temp, 0, data, 3, temp.length);
        }
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Both strings are checked before the callbacks are stored. The payload layout is four
    // password bytes, membank, address, length, then the data bytes; for example, 4 data bytes
    // give an 11-byte payload.
    @Override
    public final int writeTag(String hexPasswords, byte membank, byte addr, byte len, String hexData, ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        if (CheckUtils.isNotHexString(hexData)) {
            throw new InvalidParameterException("hexData must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x82;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        // The password length is checked after the callbacks are stored, and more than four
        // decoded bytes throws.
        byte[] tempPasswords = ArrayUtils.hexStringToBytes(hexPasswords);
        if (tempPasswords.length > 4) {
            throw new InvalidParameterException("Incorrect password length!");
        }

        byte[] tempData = ArrayUtils.hexStringToBytes(hexData);
        byte[] data = new byte[tempData.length + 7];
        // A shorter password is left-aligned and the rest of the first four bytes stays zero, so
        // "AABB" goes out as AA BB 00 00.
        System.arraycopy(tempPasswords, 0, data, 0, tempPasswords.length);
        data[4] = membank;
        data[5] = addr;
        data[6] = len;
        System.arraycopy(tempData, 0, data, 7, tempData.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Six-byte payload: four password bytes, zero-padded on the right as in writeTag, then membank
    // and lock type. The reply is parsed by processWriteTag.
    @Override
    public final int lockTag(String hexPasswords, byte membank, byte lockType, ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x83;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] tempPasswords = ArrayUtils.hexStringToBytes(hexPasswords);
        if (tempPasswords.length > 4) {
            throw new InvalidParameterException("Incorrect password length!");
        }
        byte[] data = new byte[6];
        System.arraycopy(tempPasswords, 0, data, 0, tempPasswords.length);
        data[4] = membank;
        data[5] = lockType;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends only the four-byte password field, zero-padded on the right. The reply goes through
    // processWriteTag like a write, so the status byte sits three bytes from the end.
    @Override
    public final int killTag(String hexPasswords, ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x84;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] tempPasswords = ArrayUtils.hexStringToBytes(hexPasswords);
        if (tempPasswords.length > 4) {
            throw new InvalidParameterException("Incorrect password length!");
        }
        byte[] data = new byte[4];
        System.arraycopy(tempPasswords, 0, data, 0, tempPasswords.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The payload starts with mode byte 0x00 and the EPC length, then the EPC bytes.
    // cancelAccessEpcMatch uses the same command with mode 0x01 alone.
    @Override
    public final int setAccessEpcMatch(String hexStrEpc, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexStrEpc)) {
            throw new InvalidParameterException("hexStrEpc must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x85;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = ArrayUtils.hexStringToBytes(hexStrEpc);
        // The length is stored in one byte and read back unsigned when the array is sized, so a
        // 16-byte EPC gives an 18-byte payload.
        byte epcLen = (byte) temp.length;
        byte[] data = new byte[(epcLen & 0xFF) + 2];
        data[0] = 0x00;
        data[1] = epcLen;
        System.arraycopy(temp, 0, data, 2, temp.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Shares 0x85 with setAccessEpcMatch, so calling this replaces any callbacks registered there.
    // The status reply goes through processSet.
    @Override
    public final int cancelAccessEpcMatch(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x85;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = 0x01;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // processGetAccessEpcMatch returns the EPC when the reply's first byte is 0x00, and maps a
    // one-byte reply of 0x01 to error code 0x11.
    @Override
    public final int getAccessEpcMatch(ResultCallback<AccessEpcMatchBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x86;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Clears the phase flag before sending so tag frames are parsed without trailing phase bytes.
    // One call can produce many tag replies followed by a seven-byte end frame, all delivered to
    // the same success callback.
    @Override
    public final int realTimeInventory(byte baseband, ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        mIsEnablePhase = false;
        final byte CMD = (byte) 0x89;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = baseband;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // This overload and the FastEightAnt one clear mIsEnablePhase, since their replies carry no
    // phase bytes.
    @Override
    public final int fastSwitchAntInventory(FastFourAnt fastFourAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback, ResultCallback<FastSwitchInventoryErrorBean> errorCallback) {
        // The null check runs before any state changes, so a rejected call keeps the previous
        // phase flag and callbacks. Errors from this command reach the error callback as
        // FastSwitchInventoryErrorBean, not ErrorBean, because processFastSwitchInventory builds
        // that bean itself.
        if (fastFourAnt == null) {
            throw new InvalidParameterException("fastFourAnt parameter cannot be null!");
        }
        mIsEnablePhase = false;
        final byte CMD = (byte) 0x8A;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD, fastFourAnt.getBytes()));
    }

    // Same flow as the FastFourAnt overload; only the payload, taken from FastEightAnt.getBytes,
    // differs. All three overloads share command 0x8A and one callback slot.
    @Override
    public final int fastSwitchAntInventory(FastEightAnt fastEightAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback, ResultCallback<FastSwitchInventoryErrorBean> errorCallback) {
        if (fastEightAnt == null) {
            throw new InvalidParameterException("fastEightAnt parameter cannot be null!");
        }
        mIsEnablePhase = false;
        final byte CMD = (byte) 0x8A;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD, fastEightAnt.getBytes()));
    }

    @Override
    public final int fastSwitchAntInventory(CustomFastEightAnt customFastEightAnt, ResultCallback<FastSwitchInventoryTagBean> successCallback, ResultCallback<FastSwitchInventoryErrorBean> errorCallback) {
        // Rejected before the phase flag or the callbacks change, so the previous inventory's
        // phase setting stays in force.
        if (customFastEightAnt == null) {
            throw new InvalidParameterException("fastEightAnt parameter cannot be null!");
        }
        // Only this fast-switch overload takes the phase flag from the entity. It is set
        // before sendData so the flag is in place when the first reply is parsed.
        mIsEnablePhase = customFastEightAnt.isEnablePhase();
        final byte CMD = (byte) 0x8A;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD, customFastEightAnt.getBytes()));
    }

    // Session, inventoried flag and baseband. Phase is off, and replies are parsed by
    // processRealTimeInventory through processCustomizedSessionTargetInventory.
    @Override
    public final int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband, ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        mIsEnablePhase = false;
        final byte CMD = (byte) 0x8B;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[3];
        data[0] = session;
        data[1] = inventoriedFlag;
        data[2] = baseband;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Same as the three-byte form, with an antenna byte added at position 3. Phase stays off.
    @Override
    public final int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband, byte antenna, ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        mIsEnablePhase = false;
        final byte CMD = (byte) 0x8B;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[4];
        data[0] = session;
        data[1] = inventoriedFlag;
        data[2] = baseband;
        data[3] = antenna;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Phase is on only when enablePhase is exactly 0x01, so a value such as 0x02 leaves the flag
    // false. The same byte goes to the reader at position 3, so the reader and the parser agree
    // only for 0x00 and 0x01.
    @Override
    public final int customizedSessionTargetInventory(byte session, byte inventoriedFlag, byte baseband, byte enablePhase, byte antenna, ResultCallback<InventoryTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        mIsEnablePhase = enablePhase == 0x01;
        final byte CMD = (byte) 0x8B;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[5];
        data[0] = session;
        data[1] = inventoriedFlag;
        data[2] = baseband;
        data[3] = enablePhase;
        data[4] = antenna;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // saveOnPowerDown picks the command byte: 0x8D to save, 0x8C otherwise. Each byte has its own
    // callback slot and its own case in analyzeData, so a registration on one does not affect the
    // other.
    @Override
    public final int setImpinjFastTid(boolean enable, boolean saveOnPowerDown, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = saveOnPowerDown ? (byte) 0x8D : (byte) 0x8C;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        // The enable byte is 0x8D when enabling and 0x00 when disabling, independent of the
        // command byte chosen above.
        data[0] = (byte) (enable ? 0x8D : 0x00);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The one-byte reply is passed on raw as the status. Any other length reports 0x58.
    @Override
    public final int getImpinjFastTid(ResultCallback<ImpinjFastTidBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x8E;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // One request yields a nine-byte frame per tag, holding the antenna and an 8-byte UID, and
    // then a two-byte end frame. A lone 0xFF byte in reply is dropped without reaching observers
    // or callbacks.
    @Override
    public final int iso180006BInventory(ResultCallback<Inventory6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xB0;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Payload: UID bytes, start address, length. Offsets follow the decoded UID length, so an
    // 8-byte UID puts the address at index 8.
    @Override
    public final int iso180006BReadTag(String hexUid, byte sAdd, byte len, ResultCallback<Read6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexUid)) {
            throw new InvalidParameterException("hexUid must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0xB1;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = ArrayUtils.hexStringToBytes(hexUid);
        byte[] data = new byte[temp.length + 2];
        System.arraycopy(temp, 0, data, 0, temp.length);
        data[temp.length] = sAdd;
        data[temp.length + 1] = len;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Payload: UID bytes, start address, length, then data. An 8-byte UID puts sAdd at index 8,
    // len at index 9 and the data from index 10.
    @Override
    public final int iso180006BWriteTag(String hexUid, byte sAdd, byte len, String hexData, ResultCallback<Write6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexUid)) {
            throw new InvalidParameterException("hexUid must be a hexadecimal string!");
        }
        if (CheckUtils.isNotHexString(hexData)) {
            throw new InvalidParameterException("hexData must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0xB2;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] tempUid = ArrayUtils.hexStringToBytes(hexUid);
        byte[] tempData = ArrayUtils.hexStringToBytes(hexData);
        byte[] data = new byte[tempUid.length + 2 + tempData.length];
        System.arraycopy(tempUid, 0, data, 0, tempUid.length);
        data[tempUid.length] = sAdd;
        data[tempUid.length + 1] = len;
        System.arraycopy(tempData, 0, data, tempUid.length + 2, tempData.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // UID bytes followed by the address byte; an 8-byte UID gives a nine-byte payload. The reply
    // carries the antenna and a lock status.
    @Override
    public final int iso180006BLockTag(String hexUid, byte sAdd, ResultCallback<Lock6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexUid)) {
            throw new InvalidParameterException("hexUid must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0xB3;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = ArrayUtils.hexStringToBytes(hexUid);
        byte[] data = new byte[temp.length + 1];
        System.arraycopy(temp, 0, data, 0, temp.length);
        data[temp.length] = sAdd;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Same payload as iso180006BLockTag. The reply carries the antenna and a status byte.
    @Override
    public final int iso180006BQueryLockTag(String hexUid, byte sAdd, ResultCallback<LockQuery6bTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexUid)) {
            throw new InvalidParameterException("hexUid must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0xB4;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] temp = ArrayUtils.hexStringToBytes(hexUid);
        byte[] data = new byte[temp.length + 1];
        System.arraycopy(temp, 0, data, 0, temp.length);
        data[temp.length] = sAdd;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Each buffered tag arrives as its own reply frame, decoded by processGetInventoryBuffer, and
    // all of them reach the same success callback.
    @Override
    public final int getInventoryBuffer(ResultCallback<InventoryBufferBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x90;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // 0x91 replies use the same decoder as 0x90, so callers receive the same bean type.
    @Override
    public final int getAndResetInventoryBuffer(ResultCallback<InventoryBufferBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x91;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The reply is a two-byte big-endian count.
    @Override
    public final int getInventoryBufferTagCount(ResultCallback<InventoryBufferTagCountBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x92;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Sends no payload. The status reply goes through processSet.
    @Override
    public final int resetInventoryBuffer(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x93;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Same payload layout and password rules as writeTag, sent as 0x94. The reply is decoded by
    // processWriteTag and shares its tag counter.
    @Override
    public final int blockWriteTag(String hexPasswords, byte membank, byte addr, byte len, String hexData, ResultCallback<OperationTagBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        if (CheckUtils.isNotHexString(hexData)) {
            throw new InvalidParameterException("hexData must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x94;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] tempPasswords = ArrayUtils.hexStringToBytes(hexPasswords);
        if (tempPasswords.length > 4) {
            throw new InvalidParameterException("Incorrect password length!");
        }

        byte[] tempData = ArrayUtils.hexStringToBytes(hexData);
        byte[] data = new byte[tempData.length + 7];
        System.arraycopy(tempPasswords, 0, data, 0, tempPasswords.length);
        data[4] = membank;
        data[5] = addr;
        data[6] = len;
        System.arraycopy(tempData, 0, data, 7, tempData.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Payload: select, inventoried flag, antenna, session, membank, address, the mask bytes and a
    // final zero byte. A 4-byte mask gives an 11-byte payload.
    @Override
    public final int setTagMask(byte select, byte inventoriedFlag, byte antenna, byte session, byte membank, byte addr, String hexMaskValue, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) throws InvalidParameterException {
        if (CheckUtils.isNotHexString(hexMaskValue)) {
            throw new InvalidParameterException("hexMaskValue must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0x98;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] hexBytes = ArrayUtils.hexStringToBytes(hexMaskValue);
        byte[] data = new byte[hexBytes.length + 7];
        data[0] = select;
        data[1] = inventoriedFlag;
        data[2] = antenna;
        data[3] = session;
        data[4] = membank;
        data[5] = addr;
        System.arraycopy(hexBytes, 0, data, 6, hexBytes.length);
        data[data.length - 1] = 0;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends the single byte 0x20 on the shared 0x98 command. processTagMask answers any reply
    // longer than one byte with a plain SuccessBean, so the mask contents are not passed to the
    // callback.
    @Override
    public final int getTagMask(ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x98;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = 0x20;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends a one-byte select on 0x98. Set, get and clear share one callback slot, so only the
    // last caller's callbacks fire.
    @Override
    public final int clearTagMask(byte select, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0x98;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = select;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends one status byte. setTrigger also sends through here and therefore shares the 0xA0
    // callbacks.
    @Override
    public int setReaderStatus(byte status, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xA0;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = status;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // The one-byte reply is passed on raw. Any other length reports 0x58.
    @Override
    public int getReaderStatus(ResultCallback<ReaderStatusBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xA1;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The one-byte reply becomes its unsigned decimal string, for example 0xC8 gives "200".
    @Override
    public int getPatchVersion(ResultCallback<PatchVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xAA;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Maps the trigger state to reader status 0x13 when down and 0x00 when up, then reuses
    // setReaderStatus, so its callbacks replace any registered for 0xA0.
    @Override
    public final int setTrigger(boolean isTriggerDown, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        byte status = isTriggerDown ? (byte) 0x13 : (byte) 0x00;
        return setReaderStatus(status, successCallback, errorCallback);
    }

    // Reply bytes are decoded as text with the platform default charset. An empty reply reports
    // 0x11.
    @Override
    public int getBluetoothVersion(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF0;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The reply is returned as text decoded from its bytes, not as hex-formatted bytes.
    @Override
    public int getBluetoothMacAddress(ResultCallback<BleAddressBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF1;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Registers no callbacks. analyzeData has no 0xF2 case, so any reply reaches mOnNewCmdCallback
    // through the default branch. The address is encoded with the platform default charset and
    // limited to 16 bytes, and a null address throws NullPointerException at getBytes.
    @Override
    public int setBluetoothBroadcastAddress(String address) {
        byte[] data = address.getBytes();
        if (data.length > 16) {
            throw new InvalidParameterException("Incorrect address length!");
        }
        return sendData(new SendBean(mAddress, (byte) 0xF2, data));
    }

    // Any non-empty reply is returned as text. An empty reply reports 0x11.
    @Override
    public int getInterfaceBoardSnNumber(ResultCallback<SnNumberBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF3;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The payload is an eight-byte password field, left-aligned and zero-padded, followed by the
    // SN bytes. For example, a 4-byte password and a 10-character ASCII SN give an 18-byte
    // payload.
    @Override
    public int setInterfaceBoardSnNumber(String hexPasswords, String snNumber, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        if (CheckUtils.isNotHexString(hexPasswords)) {
            throw new InvalidParameterException("hexPasswords must be a hexadecimal string!");
        }
        final byte CMD = (byte) 0xF4;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] tempPasswords = ArrayUtils.hexStringToBytes(hexPasswords);
        if (tempPasswords.length > 8) {
            throw new InvalidParameterException("Incorrect password length!");
        }

        if (snNumber == null || snNumber.isEmpty()) {
            throw new InvalidParameterException("snNumber cannot be empty!");
        }
        byte[] tempData = snNumber.getBytes();
        byte[] data = new byte[tempData.length + 8];
        System.arraycopy(tempPasswords, 0, data, 0, tempPasswords.length);
        System.arraycopy(tempData, 0, data, 8, tempData.length);
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends no payload and registers no callbacks. analyzeData has no 0xF5 case, so any reply
    // reaches the default branch.
    @Override
    public int shutdown() {
        return sendData(new SendBean(mAddress, (byte) 0xF5));
    }

    // The reply is decoded as text by the same handler as the Bluetooth version.
    @Override
    public int getInterfaceBoardVersionNumber(ResultCallback<FirmwareVersionBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF6;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // The reply handler combines every payload byte into one int through
    // ArrayUtils.byteArrayToInt.
    @Override
    public int getDevicePower(ResultCallback<DevicePowerBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF7;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        return sendData(new SendBean(mAddress, CMD));
    }

    // Three bytes in this order: beep time, interval, repetitions. The status reply goes through
    // processSet.
    @Override
    public int settingBuzzer(byte beepMs, byte intervalMs, byte times, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF8;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[3];
        data[0] = beepMs;
        data[1] = intervalMs;
        data[2] = times;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Module type, open flag and save flag, each flag sent as 0x01 or 0x00. This command shares
    // 0xF9 with getModuleStatus, and processOpenCloseModule picks the bean from the reply's status
    // byte, so the registered callback must accept whichever bean arrives.
    @Override
    public int openCloseModule(byte moduleType, boolean isOpen, boolean isSave, ResultCallback<SuccessBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF9;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte isExecute = isOpen ? (byte) 0x01 : (byte) 0x00;
        byte isSaveExecute = isSave ? (byte) 0x01 : (byte) 0x00;
        byte[] data = new byte[3];
        data[0] = moduleType;
        data[1] = isExecute;
        data[2] = isSaveExecute;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Sends only the module type. A reply status of 0x00 or 0x01 becomes a ModuleStatusBean whose
    // enable flag is true for 0x01.
    @Override
    public int getModuleStatus(byte moduleType, ResultCallback<ModuleStatusBean> successCallback, ResultCallback<ErrorBean> errorCallback) {
        final byte CMD = (byte) 0xF9;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
        if (errorCallback != null) {
            mErrorMap.put(CMD, errorCallback);
        } else {
            mErrorMap.remove(CMD);
        }
        byte[] data = new byte[1];
        data[0] = moduleType;
        return sendData(new SendBean(mAddress, CMD, data));
    }

    // Barcode frames arrive without a request, so only a success callback exists. Chunks are
    // collected even when none is registered.
    @Override
    public void setBarcodeResultCallback(ResultCallback<BarcodeDataBean> successCallback) {
        final byte CMD = (byte) 0xFA;
        if (successCallback != null) {
            mSuccessMap.put(CMD, successCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
    }

    // 0xFC frames also arrive unrequested. Key-down frames clear the collected barcode whether or
    // not a callback is registered here.
    @Override
    public void setTriggerKeyCallback(ResultCallback<TriggerKeyBean> resultCallback) {
        final byte CMD = (byte) 0xFC;
        if (resultCallback != null) {
            mSuccessMap.put(CMD, resultCallback);
        } else {
            mSuccessMap.remove(CMD);
        }
    }

    // Clears both maps for the byte, which affects every request method that shares that byte.
    @Override
    public void removeCallback(byte cmd) {
        mSuccessMap.remove(cmd);
        mErrorMap.remove(cmd);
    }

    // Entry point for parsed frames, called by the base class. It dispatches on the command byte;
    // 0xFD frames are ignored, and bytes without a case, such as 0xF2 and 0xF5, go to
    // mOnNewCmdCallback when one is set.
    @Override
    protected void analyzeData(ReceiveBean receiveBean) {
        // Runs for every frame, including ignored and unknown ones, so the next request is
        // addressed to the device that sent the latest frame.
        mAddress = receiveBean.getAddress();
        byte cmd = receiveBean.getCmd();
        // ......解析接收到的数据
        switch (cmd) {
            case (byte) 0xFD:
                break;

            case (byte) 0x70:
                processReset(receiveBean);
                break;

            case (byte) 0x71:
                processSetUartBaudrate(receiveBean);
                break;

            case (byte) 0x72:
                processGetFirmwareVersion(receiveBean);
                break;

            case (byte) 0x73:
                processSetReaderAddress(receiveBean);
                break;

            case (byte) 0x74:
                processSetWorkAntenna(receiveBean);
                break;

            case (byte) 0x75:
                processGetWorkAntenna(receiveBean);
                break;

            case (byte) 0x76:
                processSetOutputPower(receiveBean);
                break;

            case (byte) 0x77:
                processGetOutputPower(receiveBean);
                break;

            case (byte) 0x78:
                processSetFrequencyRegion(receiveBean);
                break;

            case (byte) 0x79:
                processGetFrequencyRegion(receiveBean);
                break;

            case (byte) 0x7A:
                processSetBeeperMode(receiveBean);
                break;

            case (byte) 0x7B:
                processGetReaderTemperature(receiveBean);
                break;

            case (byte) 0x60:
                processReadGpioValue(receiveBean);
                break;

            case (byte) 0x61:
                processWriteGpioValue(receiveBean);
                break;

            case (byte) 0x62:
                processSetAntConnectionDetector(receiveBean);
                break;

            case (byte) 0x63:
                processGetAntConnectionDetector(receiveBean);
                break;

            case (byte) 0x66:
                processSetTemporaryOutputPower(receiveBean);
                break;

            case (byte) 0x67:
                processSetReaderIdentifier(receiveBean);
                break;

            case (byte) 0x68:
                processGetReaderIdentifier(receiveBean);
                break;

            case (byte) 0x69:
                processSetRfLinkProfile(receiveBean);
                break;

            case (byte) 0x6A:
                processGetRfLinkProfile(receiveBean);
                break;

            case (byte) 0x7E:
                processGetRfPortReturnLoss(receiveBean);
                break;

            case (byte) 0x80:
                processInventory(receiveBean);
                break;

            case (byte) 0x81:
                processReadTag(receiveBean);
                break;

            case (byte) 0x82:
                processWriteTag(receiveBean);
                break;

            case (byte) 0x83:
                processLockTag(receiveBean);
                break;

            case (byte) 0x84:
                processKillTag(receiveBean);
                break;

            case (byte) 0x85:
                processSetAccessEpcMatch(receiveBean);
                break;

            case (byte) 0x86:
                processGetAccessEpcMatch(receiveBean);
                break;

            case (byte) 0x89:
                processRealTimeInventory(receiveBean);
                break;

            case (byte) 0x8A:
                processFastSwitchInventory(receiveBean);
                break;

            case (byte) 0x8B:
                processCustomizedSessionTargetInventory(receiveBean);
                break;

            case (byte) 0x8C:
                processSetImpinjFastTid(receiveBean);
                break;

            case (byte) 0x8D:
                processSetAndSaveImpinjFastTid(receiveBean);
                break;

            case (byte) 0x8E:
                processGetImpinjFastTid(receiveBean);
                break;

            case (byte) 0xB0:
                processISO180006BInventory(receiveBean);
                break;

            case (byte) 0xB1:
                processISO180006BReadTag(receiveBean);
                break;

            case (byte) 0xB2:
                processISO180006BWriteTag(receiveBean);
                break;

            case (byte) 0xB3:
                processISO180006BLockTag(receiveBean);
                break;

            case (byte) 0xB4:
                processISO180006BQueryLockTag(receiveBean);
                break;

            case (byte) 0x90:
                processGetInventoryBuffer(receiveBean);
                break;

            case (byte) 0x91:
                processGetAndResetInventoryBuffer(receiveBean);
                break;

            case (byte) 0x92:
                processGetInventoryBufferTagCount(receiveBean);
                break;

            case (byte) 0x93:
                processResetInventoryBuffer(receiveBean);
                break;

            case (byte) 0x94:
                processBlockTag(receiveBean);
                break;

            case (byte) 0x98:
                processTagMask(receiveBean);
                break;

            case (byte) 0xA0:
                processSetReaderStatus(receiveBean);
                break;

            case (byte) 0xA1:
                processQueryReaderStatus(receiveBean);
                break;

            case (byte) 0xAA:
                processGetFirmwarePatchVersion(receiveBean);
                break;

            case (byte) 0xF0:
                processGetBluetoothVersion(receiveBean);
                break;

            case (byte) 0xF1:
                processGetBluetoothMacAddress(receiveBean);
                break;

            case (byte) 0xF3:
                processGetInterfaceBoardSnNumber(receiveBean);
                break;

            case (byte) 0xF4:
                processSetInterfaceBoardSnNumber(receiveBean);
                break;

            case (byte) 0xF6:
                processGetInterfaceBoardVersionNumber(receiveBean);
                break;

            case (byte) 0xF7:
                processGetBatteryVoltage(receiveBean);
                break;

            case (byte) 0xF8:
                processSettingBuzzer(receiveBean);
                break;

            case (byte) 0xF9:
                processOpenCloseModule(receiveBean);
                break;

            case (byte) 0xFA:
                processBarcodeReceive(receiveBean);
                break;

            case (byte) 0xFB:
                processInterfaceBoardSleep(receiveBean);
                break;

            case (byte) 0xFC:
                processBleTrigger(receiveBean);
                break;

            // mOnNewCmdCallback is inherited. When it is null, frames with an unknown command byte
            // are dropped without any observer notice.
            default:
                // 未知的cmd,透传到原始数据
                // Unknown cmd, transparent transmission to raw data
                if (mOnNewCmdCallback != null) {
                    mOnNewCmdCallback.onReceiveData(receiveBean);
                }
                break;
        }
    }

    // 通知引导命令和结果状态码
    private void notifyObserver(byte cmd, byte resultCode) {
        // Builds a ResultBean only when at least one observer is registered. Success paths pass
        // 0x10, and error paths pass the error code.
        if (mObservable != null) {
            if (mObservable.countObservers() > 0) {
                ResultBean result = new ResultBean();
                result.setCmd(cmd);
                result.setResultCode(resultCode);
                mObservable.notifyResult(result);
            }
        }
    }

    // 返回的错误结果code处理
    private void errorCallback(byte cmd, byte errorCode) {
        // Observers hear about the error even when no error callback is registered for this byte.
        notifyObserver(cmd, errorCode);
        ResultCallback callback = mErrorMap.get(cmd);
        if (callback == null) {
            return;
        }
        ErrorBean errorBean = new ErrorBean();
        errorBean.setCmd(cmd);
        errorBean.setErrorCode(errorCode);
        // 返回错误结果
        callback.onResult(errorBean);
    }

    // True only for an exact match with the frame's core data length; the reply handlers use it to
    // choose between the status, error and data layouts.
    private boolean isPayload(ReceiveBean receiveBean, int len) {
        return receiveBean.getCoreDataLen() == len;
    }

    // Shared decoder for commands whose reply is one status byte. 0x10 calls the success callback
    // with a SuccessBean, any other value goes to errorCallback, and a reply of any other length
    // is reported as error code 0x58.
    private void processSet(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        // Read before the length check. Its value is used only when the payload is exactly one
        // byte.
        byte error = data[fromIndex];
        if (isPayload(receiveBean, 1)) {
            if (error == 0x10) {
                // 通知观察者执行结果
                notifyObserver(cmd, (byte) 0x10);
                ResultCallback callback = mSuccessMap.get(cmd);
                if (callback == null) {
                    return;
                }
                SuccessBean successBean = new SuccessBean();
                successBean.setCmd(cmd);
                callback.onResult(successBean);
            } else {
                errorCallback(cmd, error);
            }
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x70 复位
    // 0x70 reset
    private void processReset(ReceiveBean receiveBean) {
        // Any one-byte reply, whatever its value, goes to the error callback and the observers.
        // Replies of other lengths are dropped without notice.
        byte cmd = receiveBean.getCmd();
        int fromIndex = receiveBean.fromIndex();
        byte[] data = receiveBean.getData();
        byte errorCode = data[fromIndex];
        if (isPayload(receiveBean, 1)) {
            errorCallback(cmd, errorCode);
        }
    }

    // 0x71 串口波特率设置
    // 0x71 UART Baudrate
    private void processSetUartBaudrate(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x72 查询固件版本
    // 0x72 Get Firmware Version
    private void processGetFirmwareVersion(ReceiveBean receiveBean) {
        // Two bytes form the version, one byte is an error code passed through, and any other
        // length reports 0x58.
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        StringBuilder strVersion;

        if (payloadLen == 2) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            strVersion = new StringBuilder();
            // Each byte is printed unsigned, so 0x03 0x0A gives "3.10" and 0xFF prints as 255, not
            // -1.
            strVersion.append(receiveBean.getData()[receiveBean.fromIndex()] & 0xFF).append(".").append(receiveBean.getData()[receiveBean.fromIndex() + 1] & 0xFF);

            FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();
            firmwareVersionBean.setCmd(cmd);
            firmwareVersionBean.setVersion(strVersion.toString());
            callback.onResult(firmwareVersionBean);
        } else if (payloadLen == 1) {
            errorCallback(cmd, receiveBean.getData()[receiveBean.fromIndex()]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x73 设置读写器地址
    // 0x73 Set Reader Address
    private void processSetReaderAddress(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x74 设置工作天线
    // 0x74 Set Working Antenna ID
    private void processSetWorkAntenna(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x75 读取工作天线
    // 0x75 Get Working Antenna ID
    private void processGetWorkAntenna(ReceiveBean receiveBean) {
        // A one-byte reply is both result and error. 0x00 to 0x03 is the antenna, for example
        // 0x02, while any other byte is forwarded as an error code.
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();

        if (payloadLen != 1) {
            errorCallback(cmd, (byte) 0x58);
            return;
        }

        byte antenna = receiveBean.getData()[receiveBean.fromIndex()];
        // Values 0 to 3 are accepted, so a reply of 0x04 is treated as an error code rather than
        // an antenna.
        if ((antenna != 0x00) && (antenna != 0x01) && (antenna != 0x02) && (antenna != 0x03)) {
            errorCallback(cmd, antenna);
            return;
        }

        // 通知观察者执行结果
        notifyObserver(cmd, (byte) 0x10);
        ResultCallback callback = mSuccessMap.get(cmd);
        if (callback == null) {
            return;
        }

        WorkAntennaBean workAntennaBean = new WorkAntennaBean();
        workAntennaBean.setCmd(cmd);
        workAntennaBean.setWorkAntenna(antenna);
        callback.onResult(workAntennaBean);
    }

    // 0x76 设置输出功率
    // 0x76 Set Output Power
    private void processSetOutputPower(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x77 读取输出功率
    // 0x77 Get Output Power
    private void processGetOutputPower(ReceiveBean receiveBean) {
        // The accepted lengths are 1, 4 and 8 bytes. The observer is told before the callback
        // check, so it hears about success even without a callback.
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        if ((payloadLen == 4) || (payloadLen == 1) || (payloadLen == 8)) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            OutputPowerBean mOutputPowerProp = new OutputPowerBean();
            mOutputPowerProp.setCmd(cmd);
            // The callback receives a fresh copy of just the payload, not a view of the frame
            // buffer.
            byte[] data = new byte[payloadLen];
            System.arraycopy(receiveBean.getData(), receiveBean.fromIndex(), data, 0, payloadLen);
            mOutputPowerProp.setOutputPower(data);
            callback.onResult(mOutputPowerProp);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x78 设置射频频段标准
    // 0x78 Set Frequency region
    private void processSetFrequencyRegion(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x79 读取频段标准
    // 0x79 Get Frequency region
    private void processGetFrequencyRegion(ReceiveBean receiveBean) {
        // Three bytes are a standard region with start and end channel, and six bytes are a
        // user-defined plan. One byte is an error code, and any other length reports 0x58.
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 3) {
            // Cleared before the callback check, so getFreqString switches back to the fixed table
            // even when no callback is registered.
            mIsUserDefineRegion = false;
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            FrequencyRegionBean mFrequencyRegionProp = new FrequencyRegionBean();
            mFrequencyRegionProp.setCmd(cmd);

            mFrequencyRegionProp.setRegion(data[fromIndex]);
            mFrequencyRegionProp.setFrequencyStart(data[fromIndex + 1]);
            mFrequencyRegionProp.setFrequencyEnd(data[fromIndex + 2]);
            callback.onResult(mFrequencyRegionProp);
        } else if (payloadLen == 6) {
            mIsUserDefineRegion = true;
            mUserDefineFrequencyInterval = data[fromIndex + 1];
            // The start frequency is big-endian in bytes 3 to 5: 0x0D 0xF6 0x38 gives 13*65536 +
            // 246*256 + 56 = 915000. Like the flag, it is stored before the callback check.
            mUserDefineStartFrequency = (data[fromIndex + 3] & 0xFF) * 256 * 256 + (data[fromIndex + 4] & 0xFF) * 256 + (data[fromIndex + 5] & 0xFF);

            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);

            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            FrequencyRegionBean mFrequencyRegionProp = new FrequencyRegionBean();
            mFrequencyRegionProp.setCmd(cmd);
            mFrequencyRegionProp.setRegion(data[fromIndex]);
            mFrequencyRegionProp.setUserDefineFrequencyInterval(mUserDefineFrequencyInterval);
            // Byte 2, the channel count, is passed to the callback but not kept in a field, so
            // getFreqString does not bound the channel index by it.
            mFrequencyRegionProp.setUserDefineChannelQuantity(data[fromIndex + 2]);
            mFrequencyRegionProp.setUserDefineStartFrequency(mUserDefineStartFrequency);
            callback.onResult(mFrequencyRegionProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x7A 设置蜂鸣模式
    // 0x7A Beeper Mode
    private void processSetBeeperMode(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x7B 读取读写器温度
    // 0x7B Get Reader Temperature
    private void processGetReaderTemperature(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 2) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // A sign byte of 0x01 means positive, and any other value negates the magnitude, so
            // 0x00 0x05 gives -5 and 0x01 0x05 gives 5.
            boolean isPositiveTemp = data[fromIndex] == 0x01;
            int temperature;
            if (isPositiveTemp) {
                // 输出正温度值
                temperature = data[fromIndex + 1];
            } else {
                // 输出负温度值
                temperature = -data[fromIndex + 1];
            }

            ReaderTemperatureBean mGetBaseboardTemperatureProp = new ReaderTemperatureBean();
            mGetBaseboardTemperatureProp.setCmd(cmd);
            mGetBaseboardTemperatureProp.setTemperature(temperature);
            callback.onResult(mGetBaseboardTemperatureProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x60 读取GPIO电平值
    // 0x60 Read GPIO Value
    private void processReadGpioValue(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 2) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            GPIOValueBean mGPIOValueProp = new GPIOValueBean();
            mGPIOValueProp.setCmd(cmd);
            // Only an exact 0x01 counts as high, so 0x00 and any other byte both read as low.
            mGPIOValueProp.setHighLevelGPIO1(data[fromIndex] == 0x01);
            mGPIOValueProp.setHighLevelGPIO2(data[fromIndex + 1] == 0x01);
            callback.onResult(mGPIOValueProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x61 设置GPIO电平值
    // 0x61 Write GPIO Value
    private void processWriteGpioValue(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x62 设置天线连接检测
    // 0x62 Set Antennas Detector
    private void processSetAntConnectionDetector(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x63 查询天线连接检测配置
    // 0x63 Get Antennas Detector Status
    private void processGetAntConnectionDetector(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();

        if (payloadLen == 1) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // A detector byte of 0x00 sets the closed flag, and the raw byte is also passed on so
            // callers can see the mode value.
            byte detector = receiveBean.getData()[receiveBean.fromIndex()];
            AntConnectionDetectorBean ret = new AntConnectionDetectorBean();
            ret.setCmd(cmd);
            ret.setAntDetectorClose(detector == 0x00);
            ret.setAntDetector(detector);
            callback.onResult(ret);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x66 设置模块临时输出功率
    // 0x66 Customizing Temporary Output Power
    private void processSetTemporaryOutputPower(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x67 设置模块标识名称
    // 0x67 Set Reader Identifier
    private void processSetReaderIdentifier(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x68 查询模块标识名称
    // 0x68 Get Reader Identifier
    private void processGetReaderIdentifier(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 12) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // Copied into a fresh 12-byte array so the hex string covers only the identifier, not
            // the surrounding frame.
            byte[] temp = new byte[12];
            System.arraycopy(data, fromIndex, temp, 0, payloadLen);
            String identifier = ArrayUtils.bytesToHexString(temp, 0, temp.length);

            ReaderIdentifierBean mReaderIdentifierProp = new ReaderIdentifierBean();
            mReaderIdentifierProp.setCmd(cmd);
            mReaderIdentifierProp.setIdentifier(identifier);
            callback.onResult(mReaderIdentifierProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x69 设置RF链接协议
    // 0x69 Set RF Link Profile
    private void processSetRfLinkProfile(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x6A 读取RF链接协议
    // 0x6A Get RF Link Profile
    private void processGetRfLinkProfile(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();

        if (payloadLen == 1) {
            byte mode = receiveBean.getData()[receiveBean.fromIndex()];
            // The range 0xD0 to 0xD3 is checked on the unsigned value. Outside it, the byte is
            // treated as an error code and observers get that code.
            if (((mode & 0xFF) < 0xD0) || ((mode & 0xFF) > 0xD3)) {
                errorCallback(cmd, mode);
                return;
            }

            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            RfLinkProfileBean rfLinkProfileProp = new RfLinkProfileBean();
            rfLinkProfileProp.setCmd(cmd);
            rfLinkProfileProp.setRfLinkProfile(mode);
            callback.onResult(rfLinkProfileProp);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x7E 获取天线的返回损耗
    // 0x7E Get RF Port Return Loss
    private void processGetRfPortReturnLoss(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        if (isPayload(receiveBean, 1)) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // The single byte is passed on raw, without scaling or sign handling.
            byte returnLoss = receiveBean.getData()[receiveBean.fromIndex()];
            RfPortReturnLossBean mRfPortReturnLossProp = new RfPortReturnLossBean();
            mRfPortReturnLossProp.setCmd(cmd);
            mRfPortReturnLossProp.setReturnLoss(returnLoss);
            callback.onResult(mRfPortReturnLossProp);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x80 盘存G2标签
    // 0x80 Inventory G2 Tags
    private void processInventory(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        // Nine bytes: antenna, tag count (2 bytes), read rate (2 bytes) and total reads (4 bytes),
        // all big-endian. For example, count bytes 0x01 0x2C give 300.
        if (payloadLen == 9) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);

            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();

            InventoryTagEndBean endTagProp = new InventoryTagEndBean();
            endTagProp.setCmd(cmd);
            endTagProp.setCurrentAnt(data[fromIndex]);
            endTagProp.setTagCount((data[fromIndex + 1] & 0xFF) * 256 + (data[fromIndex + 2] & 0xFF));
            endTagProp.setReadRate((data[fromIndex + 3] & 0xFF) * 256 + (data[fromIndex + 4] & 0xFF));

            // Four bytes are combined big-endian into an int. A first byte of 0x80 or higher
            // exceeds the int range and yields a negative total.
            endTagProp.setTotalRead((data[fromIndex + 5] & 0xFF) * 256 * 256 * 256 + (data[fromIndex + 6] & 0xFF) * 256 * 256 + (data[fromIndex + 7] & 0xFF) * 256
                    + (data[fromIndex + 8] & 0xFF));
            callback.onResult(endTagProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, receiveBean.getData()[receiveBean.fromIndex()]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x81 读标签数据
    // 0x81 Read Tag Data
    private void processReadTag(ReceiveBean receiveBean) {
        // A one-byte reply is an error code. Anything longer is one tag record: tag count (2), a
        // length byte, PC (2), EPC, CRC (2), read data, data length, antenna byte and read count.
        // There is no separate length check on this branch.
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // The method has already returned when no success callback is registered, so only
            // replies that reach a callback are counted.
            mTagCount++;
            // tagCount表示此次读取了几张标签
            // tagCount stands for the qty of tags to be read
            int tagCount = (data[fromIndex] & 0xFF) * 256 + (data[fromIndex + 1] & 0xFF);
            int endIndex = fromIndex + payloadLen;
            int dataLen = data[endIndex - 3] & 0xFF;
            // Byte 2 covers PC, EPC, CRC and data, so the EPC length is that byte minus the data
            // length minus 4. With 20 and a data length of 4, the EPC is 12 bytes.
            int epcLen = (data[fromIndex + 2] & 0xFF) - dataLen - 4;

            String strPC = ArrayUtils.bytesToHexString(data, fromIndex + 3, 2);
            String strEPC = ArrayUtils.bytesToHexString(data, fromIndex + 5, epcLen);
            String strCRC = ArrayUtils.bytesToHexString(data, fromIndex + 5 + epcLen, 2);
            String strData = ArrayUtils.bytesToHexString(data, fromIndex + 7 + epcLen, dataLen);

            // The antenna is the low two bits of the byte before the read count, plus one, plus 4
            // when the top bit of the last byte is set. Bits 10 with a last byte of 0x85 give 2 +
            // 1 + 4 = 7.
            byte ant = (byte) ((data[endIndex - 2] & 0x03) + 1 + (((data[endIndex - 1] & 0xFF) >> 7) * 4));
            // The whole last byte is used as the read count, including the top bit that also
            // selects antennas 5 to 8.
            int readCount = data[endIndex - 1] & 0xFF;

            // 当此次读取的卡的数量跟这次盘存到的卡数量相同就代表这次读卡是读取盘存下来的卡
            // When the number of cards read this time is the same as the number of cards stored this time, this means that reading card is for reading stored cards.
            OperationTagBean readTagResultProp = new OperationTagBean();
            readTagResultProp.setCmd(cmd);
            // When the counter reaches the reader's count, for example on the third reply with a
            // count of 3, this reply is flagged as the end and the counter restarts for the next
            // operation.
            if (mTagCount == tagCount) {
                mTagCount = 0;
                readTagResultProp.setEndTag(true);
            }
            readTagResultProp.setTagCount(tagCount);
            readTagResultProp.setStrPC(strPC);
            readTagResultProp.setStrCRC(strCRC);
            readTagResultProp.setStrEPC(strEPC);
            readTagResultProp.setStrData(strData);
            readTagResultProp.setDataLen(dataLen);
            readTagResultProp.setAntId(ant);
            readTagResultProp.setReadCount(readCount);
            callback.onResult(readTagResultProp);
        }
    }


    // 0x82 写标签数据
    // 0x82 Write Tag Data
    private void processWriteTag(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // Shared by write, lock, kill and block write. Byte 2 here covers only PC, EPC and
            // CRC, so the EPC length is that byte minus 4; for example, 16 gives 12.
            int epcLen = (data[fromIndex + 2] & 0xFF) - 4;
            int endIndex = fromIndex + payloadLen;
            // The status byte sits three from the end and must be 0x10. Otherwise it is forwarded
            // as an error code and the tag counter is left untouched.
            byte errorCode = data[endIndex - 3];
            if (errorCode != 0x10) {
                errorCallback(cmd, errorCode);
                return;
            }
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // Same counter as processReadTag, so a read and a write whose replies interleave add
            // to one count.
            mTagCount++;
            // tagCount表示此次读取了几张标签
            // tagCount stands for the qty of tags to be read
            int tagCount = (data[fromIndex] & 0xFF) * 256 + (data[fromIndex + 1] & 0xFF);
            int readCount = data[endIndex - 1] & 0xFF;

            // 获取PC、EPC、CRC的内容
            String strPC = ArrayUtils.bytesToHexString(data, fromIndex + 3, 2);
            String strEPC = ArrayUtils.bytesToHexString(data, fromIndex + 5, epcLen);
            String strCRC = ArrayUtils.bytesToHexString(data, fromIndex + 5 + epcLen, 2);

            // 获取返回的数据内容
            String strData = ArrayUtils.bytesToHexString(data, fromIndex, payloadLen);

            byte ant = (byte) ((data[endIndex - 2] & 0x03) + 1 + (((data[endIndex - 1] & 0xFF) >> 7) * 4));

            // 当此次读取的卡的数量跟这次盘存到的卡数量相同就代表这次读卡是读取盘存下来的卡
            // When the number of cards read this time is the same as the number of cards stored this time, this means that reading card is for reading stored cards.
            OperationTagBean writeTagResultProp = new OperationTagBean();
            writeTagResultProp.setCmd(cmd);
            if (mTagCount == tagCount) {
                mTagCount = 0;
                writeTagResultProp.setEndTag(true);
            }
            writeTagResultProp.setTagCount(tagCount);
            writeTagResultProp.setStrPC(strPC);
            writeTagResultProp.setStrCRC(strCRC);
            writeTagResultProp.setStrEPC(strEPC);
            writeTagResultProp.setStrData(strData);
            // strData holds the whole payload in hex, and the data length is the full payload
            // length, not the length of the tag data.
            writeTagResultProp.setDataLen(payloadLen);
            writeTagResultProp.setAntId(ant);
            writeTagResultProp.setReadCount(readCount);
            callback.onResult(writeTagResultProp);
        }
    }

    // 0x83 锁定标签
    // 0x83 Lock/Unlock Tag
    private void processLockTag(ReceiveBean receiveBean) {
        processWriteTag(receiveBean);
    }

    // 0x84 灭活标签
    // 0x84 Kill Tag
    private void processKillTag(ReceiveBean receiveBean) {
        processWriteTag(receiveBean);
    }

    // 0x85 设置选定参数
    // 0x85 Set Select Criteria
    private void processSetAccessEpcMatch(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x86 获取选定参数
    // 0x86 Get Select Criteria
    private void processGetAccessEpcMatch(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        // The first byte is read before branching. In a one-byte reply, 0x01 becomes error 0x11
        // and any other value is forwarded. In a longer reply, a first byte of 0x00 means a match
        // is set and byte 1 gives the EPC length; any other first byte reports 0x58.
        byte error = data[fromIndex];

        if (payloadLen == 1) {
            if (error == 0x01) {
                errorCallback(cmd, (byte) 0x11);
            } else {
                errorCallback(cmd, error);
            }
        } else {
            if (error == 0x00) {
                // 通知观察者执行结果
                notifyObserver(cmd, (byte) 0x10);
                ResultCallback callback = mSuccessMap.get(cmd);
                if (callback == null) {
                    return;
                }

                String strEPC = ArrayUtils.bytesToHexString(data, fromIndex + 2, (data[fromIndex + 1]) & 0xFF);
                AccessEpcMatchBean accessEpcMatchProp = new AccessEpcMatchBean();
                accessEpcMatchProp.setCmd(cmd);
                accessEpcMatchProp.setMatchEpcValue(strEPC);
                callback.onResult(accessEpcMatchProp);
            } else {
                errorCallback(cmd, (byte) 0x58);
            }
        }
    }

    // 0x89 实时盘存G2标签
    // 0x89 Real-Time Inventory G2 Tags
    private void processRealTimeInventory(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        int endIndex = fromIndex + payloadLen;

        // Handles both 0x89 and 0x8B replies. One byte is an error, seven bytes are the end of the
        // round, and any other length is a single tag.
        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else if (payloadLen == 7) {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }
            // 这是结束标识
            // This is the end flag

            byte ant = data[fromIndex];
            // End frame: antenna, read rate (2 bytes) and total reads (4 bytes), all big-endian,
            // wrapped in an InventoryTagBean flagged as the end.
            int readRate = (data[fromIndex + 1] & 0xFF) * 256 + (data[fromIndex + 2] & 0xFF);

            int totalRead = (data[fromIndex + 3] & 0xFF) * 256 * 256 * 256 + (data[fromIndex + 4] & 0xFF) * 256 * 256 + (data[fromIndex + 5] & 0xFF) * 256
                    + (data[fromIndex + 6] & 0xFF);

            InventoryTagBean tag = new InventoryTagBean();
            tag.setCmd(cmd);
            tag.setTagEnd(true);

            TagEndBean tagEndBean = new TagEndBean();
            tagEndBean.setCurrentAnt(ant);
            tagEndBean.setReadRate(readRate);
            tagEndBean.setTotalRead(totalRead);
            tag.setTagEndBean(tagEndBean);
            callback.onResult(tag);
        } else {
            // 通知观察者执行结果
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // 需要的字段有
            // 1,EPC，是否设置相位而定
            // 2,PC是设置相位不会有影响
            // 3,ANT是设置相位不会有影响
            // 4,RSSI是设置相位不会有影响
            // 5,Phase 是取决是否设置
            // 6,freq是设置相位不会有影响
            // 当前不需要的字段是
            // CRC

            int epcLen = payloadLen - 4;
            // Tag frame: one antenna/frequency byte, PC (2), EPC, RSSI (1) and, with phase, two
            // phase bytes. A 16-byte frame without phase gives a 12-byte EPC, and so does an
            // 18-byte frame with phase.
            if (mIsEnablePhase) {
                // 当设置输出相位时长度-6
                // When setting the output phase, the length is -6 bytes
                epcLen = payloadLen - 6;
            }

            String epc;
            // An EPC length of zero yields an empty string without calling the hex helper.
            if (epcLen != 0) {
                epc = ArrayUtils.bytesToHexString(data, fromIndex + 3, epcLen);
            } else {
                epc = "";
            }
            // 2,PC是设置相位不会有关系
            // 2,PC is not affected by setting phase
            String pc = ArrayUtils.bytesToHexString(data, fromIndex + 1, 2);
            // 4,RSSI
            // The top bit of the RSSI byte is the antenna 5 to 8 flag, not part of the RSSI.
            int rssi = (data[endIndex - (mIsEnablePhase ? 3 : 1)]) & 0x7F;
            // Stays 0 when phase output is off. Otherwise the two trailing bytes are combined by
            // ArrayUtils.spliceByteToInt, with the first one as the high byte.
            int phase = 0;
            if (mIsEnablePhase) {
                byte high = data[endIndex - 2];
                byte low = data[endIndex - 1];
                phase = ArrayUtils.spliceByteToInt(high, low);
            }
            // 2,ANT是设置相位不会有关系
            byte ant = (byte) ((data[fromIndex] & 0x03) + 1 + (((data[endIndex - (mIsEnablePhase ? 3 : 1)] & 0xFF) >> 7) * 4));
            // The antenna is 1 to 8: the low two bits of the first byte plus one, plus 4 when the
            // RSSI byte's top bit is set. A first byte of 0x29 with RSSI byte 0xD5 gives 1 + 1 + 4
            // = 6.
            int readCount = data[fromIndex] & 0xFF;
            // The upper six bits of the first byte are the channel index: 0x29 >> 2 is 10, which
            // maps to 903.50 under the fixed table.
            String freq = getFreqString((byte) (readCount >> 2));

            InventoryTagBean tagProp = new InventoryTagBean();
            tagProp.setCmd(cmd);
            tagProp.setTagEnd(false);

            // RSSI byte 0xD5 masks to 85 and is reported as 85 - 129 = -44.
            TagBean tagBean = new TagBean();
            tagBean.setPc(pc);
            tagBean.setEpc(epc);
            // 减去129dbm
            // Minus 129dbm
            tagBean.setRssi(rssi - 0x81);
            tagBean.setPhase(phase);
            tagBean.setFreq(freq);
            tagBean.setAntId(ant);

            tagProp.setTagBean(tagBean);
            callback.onResult(tagProp);
        }
    }

    // Turns a channel index into frequency text, chosen by mIsUserDefineRegion. The decimal
    // separator follows the default locale, so some locales print a comma.
    private String getFreqString(byte freq) {
        String ret;
        if (mIsUserDefineRegion) {
            // User-defined plan: start/1000 plus index * interval * 10 / 1000, printed with three
            // decimals. With start 915000, interval 50 and index 2, that is 915 + 1 = "916.000".
            float temp = (float) mUserDefineStartFrequency / 1000 + (freq & 0xFF) * (mUserDefineFrequencyInterval & 0xFF) * 10.0f / 1000;
            ret = String.format(Locale.getDefault(), "%.3f", temp);
        } else {
            int freqValue = freq & 0xFF;
            // Fixed table: indexes 0 to 6 step 0.5 from 865.0, so 3 gives "866.50". Higher indexes
            // step 0.5 from 902.0, so 10 gives "903.50".
            if (freqValue < 7) {
                ret = String.format(Locale.getDefault(), "%.2f", (865.0f + freqValue * 0.5f));
            } else {
                ret = String.format(Locale.getDefault(), "%.2f", (902.0f + (freqValue - 7.0f) * 0.5f));
            }
        }
        return ret;
    }

    // 0x8A 快速多天线盘存
    // 0x8A Fast Switch Ant Inventory
    private void processFastSwitchInventory(ReceiveBean receiveBean) {
        // Handles all three fast-switch overloads. One- and two-byte replies bypass errorCallback
        // and build a FastSwitchInventoryErrorBean, seven bytes are the end frame, and anything
        // else is a tag parsed like processRealTimeInventory.
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        // 长度只有一个字节时，这个分支是错误码
        // When the payload has only one byte, this branch is the error code.
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        int endIndex = fromIndex + payloadLen;
        // Observers get the raw error code, and the error callback receives it without an antenna.
        if (payloadLen == 1) {
            byte errorCode = data[fromIndex];
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, errorCode);
            ResultCallback callback = mErrorMap.get(cmd);
            if (callback == null) {
                return;
            }

            FastSwitchInventoryErrorBean error = new FastSwitchInventoryErrorBean();
            error.setCmd(cmd);
            error.setErrorCode(errorCode);
            callback.onResult(error);
        } else if (payloadLen == 2) {
            // The two-byte form names the antenna that failed, followed by its error code, so
            // inventory can report an error per antenna.
            byte ant = data[fromIndex];
            byte errorCode = data[fromIndex + 1];
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, errorCode);
            ResultCallback callback = mErrorMap.get(cmd);
            if (callback == null) {
                return;
            }

            FastSwitchInventoryErrorBean error = new FastSwitchInventoryErrorBean();
            error.setCmd(cmd);
            error.setErrorCode(errorCode);
            error.setAntId(ant);
            callback.onResult(error);
        } else if (payloadLen == 7) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }
            // 这是结束标识
            // This is the end flag

            int totalRead = (data[fromIndex] & 0xFF) * 256 * 256 + (data[fromIndex + 1] & 0xFF) * 256 + (data[fromIndex + 2] & 0xFF);

            // End frame: total reads in 3 bytes and command duration in 4 bytes, both big-endian.
            // For example, 0x00 0x01 0xF4 gives 500 reads.
            int commandDuration = (data[fromIndex + 3] & 0xFF) * 256 * 256 * 256 + (data[fromIndex + 4] & 0xFF) * 256 * 256 + (data[fromIndex + 5] & 0xFF) * 256
                    + (data[fromIndex + 6] & 0xFF);

            FastSwitchInventoryTagBean tag = new FastSwitchInventoryTagBean();
            tag.setCmd(cmd);
            tag.setTagEnd(true);

            FastTagEndBean fastTagEndBean = new FastTagEndBean();
            fastTagEndBean.setTotalRead(totalRead);
            fastTagEndBean.setCommandDuration(commandDuration);
            tag.setTagEndBean(fastTagEndBean);
            callback.onResult(tag);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // 需要的字段有
            // 1,EPC，是否设置相位而定
            // 2,PC是设置相位不会有影响
            // 3,ANT是设置相位不会有影响
            // 4,RSSI是设置相位不会有影响
            // 5,Phase 是取决是否设置
            // 6,freq是设置相位不会有影响

            // 当前不需要的字段是
            // CRC


            int realTimeInventoryEpcLen = payloadLen - 4;
            // Uses the same tag layout and phase rule as the tag branch of
            // processRealTimeInventory, including the antenna bit in the RSSI byte and the 129
            // offset.
            if (mIsEnablePhase) {
                // 当设置输出相位时长度-6
                // When setting the output phase, The length is -6 bytes
                realTimeInventoryEpcLen = payloadLen - 6;
            }
            String realTimeInventoryEpc;
            realTimeInventoryEpc = ArrayUtils.bytesToHexString(data, fromIndex + 3, realTimeInventoryEpcLen);
            // 2,PC是设置相位不会有关系
            // 2, PC bit value is not affected by setting phase.
            String realTimeInventoryPc = ArrayUtils.bytesToHexString(data, fromIndex + 1, 2);
            // 4,RSSI

            // 0x7F是为了去掉第一个bit
            // 0x7F is to remove the first bit
            int realTimeInventoryRssi = (data[endIndex - (mIsEnablePhase ? 3 : 1)]) & 0x7F;
            int realTimeInventoryPhase = 0;
            if (mIsEnablePhase) {
                byte high = data[endIndex - 2];
                byte low = data[endIndex - 1];
                realTimeInventoryPhase = ArrayUtils.spliceByteToInt(high, low);
            }
            // 2,ANT是设置相位不会有关系
            // 2, Ant bit value is not affected by setting phase.
            byte realTimeInventoryAnt = (byte) ((data[fromIndex] & 0x03) + 1 + (((data[endIndex - (mIsEnablePhase ? 3 : 1)] & 0xFF) >> 7) * 4));
            int readCount = data[fromIndex] & 0xFF;
            String realTimeInventoryFreq = getFreqString((byte) (readCount >> 2));

            FastSwitchInventoryTagBean tagProp = new FastSwitchInventoryTagBean();
            tagProp.setCmd(cmd);
            tagProp.setTagEnd(false);

            TagBean tagBean = new TagBean();
            tagBean.setPc(realTimeInventoryPc);
            tagBean.setEpc(realTimeInventoryEpc);
            // 减去129dbm
            // Minus 129dbm
            tagBean.setRssi(realTimeInventoryRssi - 0x81);
            tagBean.setPhase(realTimeInventoryPhase);
            tagBean.setFreq(realTimeInventoryFreq);
            tagBean.setAntId(realTimeInventoryAnt);

            tagProp.setTagBean(tagBean);
            callback.onResult(tagProp);
        }
    }

    // 0x8B 自定义Session标签盘存
    // 0x8B Customized Session Target Inventory
    private void processCustomizedSessionTargetInventory(ReceiveBean receiveBean) {
        processRealTimeInventory(receiveBean);
    }

    // 0x8C 设置Impinj Fast-TID命令的开和关
    // 0x8C Set Impinj Fast-TID
    private void processSetImpinjFastTid(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x8D 设置并保存Impinj Fast-TID命令的开和关
    // 0x8D Set and save Impinj Fast-TID
    private void processSetAndSaveImpinjFastTid(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x8E 获取Impinj Fast-TID 命令的开和关
    // 0x8E Gets the open and close of the Impinj Fast-TID command
    private void processGetImpinjFastTid(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        if (payloadLen == 1) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // The single byte is passed on raw as the status.
            byte status = data[fromIndex];
            ImpinjFastTidBean impinjFastTidProp = new ImpinjFastTidBean();
            impinjFastTidProp.setCmd(cmd);
            impinjFastTidProp.setMonzaStatus(status);
            callback.onResult(impinjFastTidProp);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0xB0 盘存ISO 18000-6b标签
    // 0xB0 Inventory ISO 18000-6b Tags
    private void processISO180006BInventory(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            byte errorCode = data[fromIndex];
            // Compared unsigned, so only 0xFF is skipped. Every other single byte goes to
            // errorCallback.
            if ((errorCode & 0xFF) != 255) {
                errorCallback(cmd, errorCode);
            }
        } else if (payloadLen == 9) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // Nine bytes: the antenna, then an 8-byte UID rendered as hex.
            byte ant = data[fromIndex];
            String strUid = ArrayUtils.bytesToHexString(data, fromIndex + 1, 8);
            Tag6bBean tag6bEndProp = new Tag6bBean();
            tag6bEndProp.setAntId(ant);
            tag6bEndProp.setUid(strUid);

            Inventory6bTagBean inventory6bTag = new Inventory6bTagBean();
            inventory6bTag.setCmd(cmd);
            inventory6bTag.setTagEnd(false);
            inventory6bTag.setTag6bBean(tag6bEndProp);
            callback.onResult(inventory6bTag);
        } else if (payloadLen == 2) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // End frame: only the second byte is used as the tag count, so the count is 0 to 255
            // and the first byte is ignored.
            int tagCount = (data[fromIndex + 1] & 0xFF);
            Tag6bEndBen tag6bEndBen = new Tag6bEndBen();
            tag6bEndBen.setTagCount(tagCount);

            Inventory6bTagBean inventory6bTag = new Inventory6bTagBean();
            inventory6bTag.setCmd(cmd);
            inventory6bTag.setTagEnd(true);
            inventory6bTag.setTag6bEndBen(tag6bEndBen);
            callback.onResult(inventory6bTag);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }

    }

    // 0xB1 读ISO 18000-6b标签
    // 0xB1 Read ISO 18000-6b Tag
    private void processISO180006BReadTag(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte ant = data[fromIndex];
            // Everything after the antenna byte is returned as hex data, so a nine-byte reply
            // gives 8 data bytes.
            String strData = ArrayUtils.bytesToHexString(data, fromIndex + 1, payloadLen - 1);

            Read6bTagBean readTagResultProp = new Read6bTagBean();
            readTagResultProp.setCmd(cmd);
            readTagResultProp.setAntId(ant);
            readTagResultProp.setData(strData);
            callback.onResult(readTagResultProp);
        }
    }

    // 0xB2 写ISO 18000-6b标签
    // 0xB2 Write ISO 18000-6b Tag
    private void processISO180006BWriteTag(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            Write6bTagBean write6bTag = new Write6bTagBean();
            write6bTag.setCmd(cmd);
            // Two fields are read, antenna and written count. Any reply longer than one byte is
            // treated as success.
            write6bTag.setAntId(data[fromIndex]);
            write6bTag.setWrittenCount(data[fromIndex + 1]);
            callback.onResult(write6bTag);
        }
    }

    // 0xB3 锁ISO 18000-6b标签
    // 0xB3 Lock ISO 18000-6b Tag
    private void processISO180006BLockTag(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            Lock6bTagBean lock6bTag = new Lock6bTagBean();
            lock6bTag.setCmd(cmd);
            // The antenna and a status byte are passed on raw. Any reply longer than one byte is
            // treated as success.
            lock6bTag.setAntId(data[fromIndex]);
            lock6bTag.setStatus(data[fromIndex + 1]);
            callback.onResult(lock6bTag);
        }
    }

    // 0xB4 查询锁ISO 18000-6b标签
    // 0xB4 Query Lock ISO 18000-6b Tag
    private void processISO180006BQueryLockTag(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            LockQuery6bTagBean lockQuery6bTag = new LockQuery6bTagBean();
            lockQuery6bTag.setCmd(cmd);
            // Same two-byte layout as the lock reply: antenna, then status.
            lockQuery6bTag.setAntId(data[fromIndex]);
            lockQuery6bTag.setStatus(data[fromIndex + 1]);
            callback.onResult(lockQuery6bTag);
        }
    }

    // 0x90 获取标签缓存
    // 0x90 Get Buffer
    private void processGetInventoryBuffer(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();

        if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // Same record shape as a read reply without tag data: count (2), a length byte
            // covering PC, EPC and CRC, then PC, EPC, CRC, RSSI, antenna byte and read count. Byte
            // 2 minus 4 is the EPC length; for example, 16 gives 12.
            int epcLen = (data[fromIndex + 2] & 0xFF) - 4;
            String pc = ArrayUtils.bytesToHexString(data, fromIndex + 3, 2);
            String epc = ArrayUtils.bytesToHexString(data, fromIndex + 5, epcLen);
            String crc = ArrayUtils.bytesToHexString(data, fromIndex + 5 + epcLen, 2);
            // RSSI is passed on as the raw unsigned byte, with the top bit included and no 129
            // offset, unlike the inventory tag paths.
            int rssi = data[fromIndex + payloadLen - 3] & 0xFF;
            // The antenna is the low two bits of the byte before the read count, plus one, plus 4
            // when the top bit of the RSSI byte is set.
            byte antId = (byte) ((data[fromIndex + payloadLen - 2] & 0x03) + 1 + (((data[fromIndex + payloadLen - 3] & 0xFF) >> 7) * 4));
            int readCount = data[fromIndex + payloadLen - 1] & 0xFF;

            InventoryBufferBean inventoryBufferTag = new InventoryBufferBean();
            inventoryBufferTag.setCmd(cmd);
            inventoryBufferTag.setPc(pc);
            inventoryBufferTag.setCrc(crc);
            inventoryBufferTag.setEpc(epc);
            inventoryBufferTag.setAntId(antId);
            inventoryBufferTag.setRssi(rssi);
            inventoryBufferTag.setReadCount(readCount);
            callback.onResult(inventoryBufferTag);
        }
    }

    // 0x91 获取标签缓存，然后重置
    // 0x91 Get Buffer And Reset Buffer
    private void processGetAndResetInventoryBuffer(ReceiveBean receiveBean) {
        processGetInventoryBuffer(receiveBean);
    }

    // 0x92 获取标签缓存的数量
    // 0x92 Get Buffer Tag Count
    private void processGetInventoryBufferTagCount(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        int tagCount = 0;

        if (payloadLen == 2) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            // Big-endian count: 0x01 0x2C gives 300.
            tagCount = (data[fromIndex] & 0xFF) * 256 + (data[fromIndex + 1] & 0xFF);
            InventoryBufferTagCountBean inventoryBufferTagCountProp = new InventoryBufferTagCountBean();
            inventoryBufferTagCountProp.setCmd(cmd);
            inventoryBufferTagCountProp.setTagCount(tagCount);
            callback.onResult(inventoryBufferTagCountProp);
        } else if (payloadLen == 1) {
            errorCallback(cmd, data[fromIndex]);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    // 0x93 重置标签缓存
    // 0x93 Reset Buffer
    private void processResetInventoryBuffer(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    // 0x94 块写标签
    // 0x94 Block Write
    private void processBlockTag(ReceiveBean receiveBean) {
        processWriteTag(receiveBean);
    }

    // 0x98 set and clear reply with a status byte; get replies with the mask data
    private void processTagMask(ReceiveBean receiveBean) {
        // A one-byte reply is a status for set or clear and takes the processSet path, including
        // its 0x10 check.
        if (isPayload(receiveBean, 1)) {
            processSet(receiveBean);
            return;
        }
        // Any longer reply is taken as the answer to getTagMask and reported as plain success
        // without its data.
        byte cmd = receiveBean.getCmd();
        notifyObserver(cmd, (byte) 0x10);
        ResultCallback callback = mSuccessMap.get(cmd);
        if (callback == null) {
            return;
        }
        SuccessBean successBean = new SuccessBean();
        successBean.setCmd(cmd);
        callback.onResult(successBean);
    }

    /**
     * 0xA1 query reader status
     * 0xA1 查询读写器状态
     *
     * @param receiveBean ReceiveBean
     */
    private void processQueryReaderStatus(ReceiveBean receiveBean) {
        byte cmd = receiveBean.getCmd();
        int payloadLen = receiveBean.getCoreDataLen();
        byte[] data = receiveBean.getData();
        int fromIndex = receiveBean.fromIndex();
        if (payloadLen == 1) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }
            // The one-byte status is passed on raw. Any other length reports 0x58.
            byte status = data[fromIndex];
            ReaderStatusBean readerStatusProp = new ReaderStatusBean();
            readerStatusProp.setCmd(cmd);
            readerStatusProp.setStatus(status);
            callback.onResult(readerStatusProp);
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    /**
     * 0xA0 set reader status
     * 0xA0 设置读写器状态
     *
     * @param receiveBean receive data
     */
    private void processSetReaderStatus(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    /**
     * 0xAA get firmware patch version
     * 0xAA 查询固件补丁版本
     *
     * @param receiveBean ReceiveBean
     */
    private void processGetFirmwarePatchVersion(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        String strVersion;
        byte[] data;

        // Only a one-byte reply is valid, and any other length reports 0x11 instead of 0x58.
        if (payloadLen == 1) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }
            data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // Printed unsigned in decimal, so 0x0A gives "10".
            strVersion = String.valueOf(data[fromIndex] & 0xFF);
            PatchVersionBean patchVersionProp = new PatchVersionBean();
            patchVersionProp.setCmd(cmd);
            patchVersionProp.setVersion(strVersion);
            callback.onResult(patchVersionProp);
        } else {
            errorCallback(cmd, (byte) 0x11);
        }
    }

    /**
     * 0xF0 get bluetooth version
     * 0xF0 查询蓝牙版本
     */
    private void processGetBluetoothVersion(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        // Any non-empty reply is valid, and an empty one reports 0x11.
        // processGetInterfaceBoardVersionNumber reuses this, so 0xF6 replies arrive as a
        // FirmwareVersionBean carrying cmd 0xF6.
        if (payloadLen > 0) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // Decoded with the platform default charset, over exactly the payload bytes.
            String bleVersion = new String(data, fromIndex, payloadLen);

            FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();
            firmwareVersionBean.setCmd(cmd);
            firmwareVersionBean.setVersion(bleVersion);
            callback.onResult(firmwareVersionBean);
        } else {
            errorCallback(cmd, (byte) 0x11);
        }
    }

    /**
     * 0xF1 get bluetooth mac address
     * 0xF1 查询蓝牙MAC地址
     */
    private void processGetBluetoothMacAddress(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        if (payloadLen > 0) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // The address is kept as the text the reader sent, decoded with the default charset.
            String mac = new String(data, fromIndex, payloadLen);
            BleAddressBean bleMacAddressProp = new BleAddressBean();
            bleMacAddressProp.setCmd(cmd);
            bleMacAddressProp.setMacAddress(mac);
            callback.onResult(bleMacAddressProp);
        } else {
            errorCallback(cmd, (byte) 0x11);
        }
    }

    /**
     * 0xF3 get interface board SN number.
     * 0xF3 查询底座SN号
     *
     * @param receiveBean ReceiveBean
     */
    private void processGetInterfaceBoardSnNumber(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        if (payloadLen > 0) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // The SN is decoded as text with the default charset. An empty reply reports 0x11.
            String interfaceBoardSn = new String(data, fromIndex, payloadLen);
            SnNumberBean interfaceBoardSnProp = new SnNumberBean();
            interfaceBoardSnProp.setCmd(cmd);
            interfaceBoardSnProp.setInterfaceBoardSn(interfaceBoardSn);
            callback.onResult(interfaceBoardSnProp);
        } else {
            errorCallback(cmd, (byte) 0x11);
        }
    }

    /**
     * 0xF4 set interface board SN number.
     * 0xF4 设置底座SN号
     *
     * @param receiveBean receive data
     */
    private void processSetInterfaceBoardSnNumber(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    /**
     * 0xF6 get interface board version number.
     * 0xF6 查询底座版本号
     *
     * @param receiveBean receive data
     */
    private void processGetInterfaceBoardVersionNumber(ReceiveBean receiveBean) {
        processGetBluetoothVersion(receiveBean);
    }

    /**
     * 0xF7 get battery voltage
     * 0xF7 查询电池电压
     */
    private void processGetBatteryVoltage(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        if (payloadLen > 0) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // Every payload byte feeds the helper, so the value's width follows the reply length.
            int batteryVoltage = ArrayUtils.byteArrayToInt(data, fromIndex, payloadLen);
            DevicePowerBean devicePowerProp = new DevicePowerBean();
            devicePowerProp.setCmd(cmd);
            devicePowerProp.setDevicePower(batteryVoltage);
            callback.onResult(devicePowerProp);
        } else {
            errorCallback(cmd, (byte) 0x11);
        }
    }

    /**
     * 0xF8 set beep
     * 0xF8 设置蜂鸣
     *
     * @param receiveBean receive data
     */
    private void processSettingBuzzer(ReceiveBean receiveBean) {
        processSet(receiveBean);
    }

    /**
     * 0xF9 open/close module.
     * 0xF9 开关模块
     *
     * @param receiveBean receive data
     */
    private void processOpenCloseModule(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        // Two bytes: module type and status. Any other length reports 0x58.
        if (payloadLen == 2) {
            int fromIndex = receiveBean.fromIndex();
            byte[] data = receiveBean.getData();
            byte status = data[fromIndex + 1];
            // Status 0x10 is a completed open or close and yields a SuccessBean without the module
            // type.
            if (status == 0x10) {
                // 通知观察者执行结果
                // Notify the observer to execute the result
                notifyObserver(cmd, (byte) 0x10);
                ResultCallback callback = mSuccessMap.get(cmd);
                if (callback == null) {
                    return;
                }

                SuccessBean result = new SuccessBean();
                result.setCmd(cmd);
                callback.onResult(result);
            } else if (status == 0x01 || status == 0x00) {
                // 0x00 or 0x01 is a queried state from getModuleStatus, and 0x01 means enabled.
                // The module type comes from the first byte.
                notifyObserver(cmd, (byte) 0x10);
                ResultCallback callback = mSuccessMap.get(cmd);
                if (callback == null) {
                    return;
                }

                ModuleStatusBean moduleStatusProp = new ModuleStatusBean();
                moduleStatusProp.setCmd(cmd);
                moduleStatusProp.setModuleType(data[fromIndex]);
                moduleStatusProp.setEnable(status == 0x01);
                callback.onResult(moduleStatusProp);
            } else {
                // 执行失败，返回原因
                errorCallback(cmd, status);
            }
        } else {
            errorCallback(cmd, (byte) 0x58);
        }
    }

    /**
     * 0xFA barcode received from bluetooth or pda
     * 0xFA 蓝牙或者PDA接收到的点扫码的数据
     */
    private void processBarcodeReceive(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        // Each frame is appended before the callback check, and the callback gets everything since
        // the last key-down, decoded with the default charset. Chunks "AB" then "CD" deliver "AB"
        // and then "ABCD". An empty payload is ignored.
        if (payloadLen > 0) {
            // The first chunk after a reset starts a new array, and later chunks grow it by
            // copying into a new array each time.
            if (mBarcodeData == null) {
                mBarcodeData = new byte[payloadLen];
                System.arraycopy(receiveBean.getData(), receiveBean.fromIndex(), mBarcodeData, 0, payloadLen);
            } else {
                byte[] temp = new byte[mBarcodeData.length + payloadLen];
                System.arraycopy(mBarcodeData, 0, temp, 0, mBarcodeData.length);
                System.arraycopy(receiveBean.getData(), receiveBean.fromIndex(), temp, mBarcodeData.length, payloadLen);
                mBarcodeData = temp;
            }

            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }

            BarcodeDataBean scanBarcodeCompleteProp = new BarcodeDataBean();
            scanBarcodeCompleteProp.setCmd(cmd);
            // Decoding the whole buffer each time keeps multi-byte characters that were split
            // across frames intact.
            scanBarcodeCompleteProp.setBarcodeData(new String(mBarcodeData));
            callback.onResult(scanBarcodeCompleteProp);
        }
    }

    /**
     * 0xFB 底座休眠
     */
    private void processInterfaceBoardSleep(ReceiveBean receiveBean) {
        // Only sets the inherited sleep flag. No observer or callback is told.
        mIsInterfaceBoardSleep = true;
    }

    /**
     * 0xFC BLE 触发信号
     * 0xFC BLE trigger module.
     *
     * @param receiveBean receiveBean
     */
    private void processBleTrigger(ReceiveBean receiveBean) {
        int payloadLen = receiveBean.getCoreDataLen();
        byte cmd = receiveBean.getCmd();
        // Frames of other lengths are ignored without notice. The bean's enable flag is true only
        // for key-down, so it reports press versus release rather than the raw byte.
        if (payloadLen == 1) {
            // 通知观察者执行结果
            // Notify the observer to execute the result
            notifyObserver(cmd, (byte) 0x10);
            byte[] data = receiveBean.getData();
            int fromIndex = receiveBean.fromIndex();
            // Key-down is a data byte of 0x00 and starts a new barcode by dropping the collected
            // chunks. This runs before the callback check, so it happens whether or not a trigger
            // callback is registered.
            boolean isKeyDown = (data[fromIndex] & 0xFF) == 0x00;
            if (isKeyDown) {
                mBarcodeData = null;
            }
            ResultCallback callback = mSuccessMap.get(cmd);
            if (callback == null) {
                return;
            }
            TriggerKeyBean readerTriggerProp = new TriggerKeyBean();
            readerTriggerProp.setCmd(cmd);
            readerTriggerProp.setEnable(isKeyDown);
            callback.onResult(readerTriggerProp);
        }
    }

    @Override
    public void release() {
        // Base resources are released first, then both maps are emptied so no stored callback
        // fires for a later frame.
        super.release();
        mSuccessMap.clear();
        mErrorMap.clear();
    }

}
