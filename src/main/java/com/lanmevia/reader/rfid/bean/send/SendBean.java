/*
 * Builds a complete command frame once, at construction, and exposes it through BaseData.getBytes:
 * head byte, length byte, two command bytes, optional payload and a trailing checksum.
 */
package com.lanmevia.reader.rfid.bean.send;

import com.lanmevia.reader.base.BaseData;
import com.lanmevia.reader.rfid.config.Head;
import com.lanmevia.reader.util.CheckUtils;

public class SendBean implements BaseData
{

    private byte[] rawBytes;

    public SendBean(byte msb, byte low)
    {
        this(Head.HEAD, msb, low, null);
    }

    public SendBean(byte msb, byte low, byte[] operatorData)
    {
        this(Head.HEAD, msb, low, operatorData);
    }

    private SendBean(byte head, byte msb, byte low, byte[] operatorData)
    {
        int length = 0;
        if (!CheckUtils.isEmpty(operatorData))
        {
            length = operatorData.length;
        }
        byte[] bytes = new byte[length + 5];
        bytes[0] = head;
        // The length byte counts the payload plus three, so a 2-byte payload gives 5 in a 7-byte
        // frame. The byte cast wraps once the payload passes 252 bytes.
        bytes[1] = (byte) (length + 3);
        bytes[2] = msb;
        bytes[3] = low;
        if (length > 0)
        {
            System.arraycopy(operatorData, 0, bytes, 4, operatorData.length);
        }
        // The last slot is still zero when CheckUtils.getCheckSum runs over the frame, and then it
        // receives the result.
        byte checkSum = CheckUtils.getCheckSum(bytes, 0, bytes.length - 1);
        bytes[bytes.length - 1] = checkSum;
        this.rawBytes = bytes;
    }

    @Override
    public byte[] getBytes()
    {
        return rawBytes;
    }
}
