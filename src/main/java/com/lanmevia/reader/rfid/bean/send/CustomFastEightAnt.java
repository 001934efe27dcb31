/*
 * Builds a fixed 29-byte parameter block and hands it out through BaseData.getBytes. Bytes 0 to 15
 * hold eight antenna and stay pairs and byte 16 the interval. Bytes 17 to 21 are reserve slots,
 * and 22 to 27 hold session, target, optimize, ongoing, target quantity and phase, with repeat in
 * byte 28. The constructor fills defaults, each setter overwrites one slot with no range check,
 * and isEnablePhase reads slot 27 back.
 */
package com.lanmevia.reader.rfid.bean.send;

import com.lanmevia.reader.base.BaseData;

public class CustomFastEightAnt implements BaseData
{
    /**
     * Length is fixed at 29, and every setter writes a hard-coded index inside it, so the block is
     * always sent at full size.
     */
    private byte[] rawBytes = new byte[29];

    /**
     * Defaults put antennas 1 to 8 in order in the even slots, with stay 1 for the first and 0 for
     * the other seven. The interval is 32, all of bytes 17 to 27 are zero and repeat is 1.
     */
    public CustomFastEightAnt()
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
        this.rawBytes[17] = 0;
        this.rawBytes[18] = 0;
        this.rawBytes[19] = 0;
        this.rawBytes[20] = 0;
        this.rawBytes[21] = 0;
        this.rawBytes[22] = 0;
        this.rawBytes[23] = 0;
        this.rawBytes[24] = 0;
        this.rawBytes[25] = 0;
        this.rawBytes[26] = 0;
        this.rawBytes[27] = 0;
        this.rawBytes[28] = 1;
    }

    /**
     * True only when byte 27 holds exactly 1. With the default 0, or any other value such as 2
     * from setPhase, it is false.
     */
    public boolean isEnablePhase()
    {
        return  this.rawBytes[27] == 1;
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
    public void setReserveOne(byte eighthteen)
    {
        rawBytes[17] = eighthteen;
    }
    public void setReserveTwo(byte nineteenth)
    {
        rawBytes[18] = nineteenth;
    }
    public void setReserveThree(byte twentieth)
    {
        rawBytes[19] = twentieth;
    }
    public void setReserveFour(byte twentyFirst)
    {
        rawBytes[20] = twentyFirst;
    }
    public void setReserveFive(byte twentySecond)
    {
        rawBytes[21] = twentySecond;
    }
    public void setSession(byte twentyThird)
    {
        rawBytes[22] = twentyThird;
    }
    public void setTarget(byte twentyFourth)
    {
        rawBytes[23] = twentyFourth;
    }
    public void setOptimize(byte twentyFifth)
    {
        rawBytes[24] = twentyFifth;
    }
    public void setOngoing(byte twentysixth)
    {
        rawBytes[25] = twentysixth;
    }
    public void setTargetQuantity(byte twentysevenTh)
    {
        rawBytes[26] = twentysevenTh;
    }
    public void setPhase(byte twentyeighth)
    {
        rawBytes[27] = twentyeighth;
    }
    public void setRepeat(byte toolOne)
    {
        rawBytes[28] = toolOne;
    }

    /**
     * Returns the live array, not a copy, so setters called afterwards change bytes a caller
     * already holds, and a caller's writes change this object.
     */
    @Override
    public byte[] getBytes()
    {
        return rawBytes;
    }
}
