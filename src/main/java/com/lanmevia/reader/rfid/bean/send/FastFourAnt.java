/*
 * Holds a 10-byte parameter block for four antennas, returned through BaseData.getBytes: antenna
 * and stay pairs in bytes 0 to 7, the interval in byte 8 and repeat in byte 9.
 */
package com.lanmevia.reader.rfid.bean.send;

import com.lanmevia.reader.base.BaseData;

public class FastFourAnt implements BaseData
{
    private byte[] rawBytes = new byte[10];

    /**
     * Defaults give antennas 1 to 4 in order, stay 1 for the first and 0 for the others, interval
     * 32 and repeat 1.
     */
    public FastFourAnt()
    {
        this.rawBytes[0] = 1;
        this.rawBytes[1] = 1;
        this.rawBytes[2] = 2;
        this.rawBytes[3] = 0;
        this.rawBytes[4] = 3;
        this.rawBytes[5] = 0;
        this.rawBytes[6] = 4;
        this.rawBytes[7] = 0;
        this.rawBytes[8] = 32;
        this.rawBytes[9] = 1;
    }

    public void setAntOne(byte one)
    {
        rawBytes[0] = one;
    }
    public void setStayOne(byte second)
    {
        rawBytes[1] = second;
    }
    public void setAntTwo(byte third)
    {
        rawBytes[2] = third;
    }
    public void setStayTwo(byte fouth)
    {
        rawBytes[3] = fouth;
    }
    public void setAntThree(byte fifth)
    {
        rawBytes[4] = fifth;
    }
    public void setStayThree(byte sixth)
    {
        rawBytes[5] = sixth;
    }
    public void setAntFour(byte sevenrh)
    {
        rawBytes[6] = sevenrh;
    }
    public void setStayFour(byte eighth)
    {
        rawBytes[7] = eighth;
    }
    public void setInterval(byte seventen)
    {
        rawBytes[8] = seventen;
    }
    public void setRepeat(byte eighthteven)
    {
        rawBytes[9] = eighthteven;
    }

    /**
     * Returns the internal array, so it reflects every later setter call.
     */
    @Override
    public byte[] getBytes()
    {
        return rawBytes;
    }
}
