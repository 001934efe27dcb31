/*
 * Holds an 18-byte parameter block, returned as is through BaseData.getBytes: eight antenna and
 * stay pairs in bytes 0 to 15, an interval in byte 16 and a repeat in byte 17. Bytes 0 to 16 match
 * the layout of CustomFastEightAnt, but repeat comes straight after the interval, and each setter
 * overwrites one slot.
 */
package com.lanmevia.reader.rfid.bean.send;

import com.lanmevia.reader.base.BaseData;

public class FastEightAnt implements BaseData
{

    private byte[] rawBytes = new byte[18];

    /**
     * Defaults put antennas 1 to 8 in order in the even slots, with stay 1 for antenna 1 and 0 for
     * the rest, interval 32 and repeat 1.
     */
    public FastEightAnt()
    {
        this.rawBytes[0] = 1;
        this.rawBytes[1] = 1;
        this.rawBytes[2] = 2;
        this.rawBytes[3] = 0;
        this.rawBytes[4] = 3;
        this.rawBytes[5] = 0;
        this.rawBytes[6] = 4;
        this.rawBytes[7] = 0;
        this.rawBytes[8] = 5;
        this.rawBytes[9] = 0;
        this.rawBytes[10] = 6;
        this.rawBytes[11] = 0;
        this.rawBytes[12] = 7;
        this.rawBytes[13] = 0;
        this.rawBytes[14] = 8;
        this.rawBytes[15] = 0;
        this.rawBytes[16] = 32;
        this.rawBytes[17] = 1;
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
    public void setAntFive(byte nineth)
    {
        rawBytes[8] = nineth;
    }
    public void setStayFive(byte tanth)
    {
        rawBytes[9] = tanth;
    }
    public void setAntSix(byte eleventh)
    {
        rawBytes[10] = eleventh;
    }
    public void setStaySix(byte twelfth)
    {
        rawBytes[11] = twelfth;
    }
    public void setAntSeven(byte thirteenth)
    {
        rawBytes[12] = thirteenth;
    }
    public void setStaySeven(byte fouttenth)
    {
        rawBytes[13] = fouttenth;
    }
    public void setAntEight(byte fifteen)
    {
        rawBytes[14] = fifteen;
    }
    public void setStayEight(byte sixteen)
    {
        rawBytes[15] = sixteen;
    }
    public void setInterval(byte seventen)
    {
        rawBytes[16] = seventen;
    }
    /**
     * Repeat sits at index 17 here, the last slot, unlike index 28 in CustomFastEightAnt.
     */
    public void setRepeat(byte eighthteven)
    {
        rawBytes[17] = eighthteven;
    }

    /**
     * Hands out the stored array itself, so later setter calls show up in bytes already returned.
     */
    @Override
    public byte[] getBytes()
    {
        return rawBytes;
    }
}
