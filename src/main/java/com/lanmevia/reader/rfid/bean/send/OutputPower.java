/*
 * Wraps one, four or eight byte values, kept in argument order, in an array whose length depends
 * on the constructor chosen.
 */
package com.lanmevia.reader.rfid.bean.send;

public class OutputPower
{
    private byte[] data;

    public OutputPower(byte one)
    {
        this.data = new byte[]{one};
    }

    public OutputPower(byte one, byte two, byte three, byte four)
    {
        this.data = new byte[]{one, two, three, four};
    }

    public OutputPower(byte one, byte two, byte three, byte four, byte five, byte six, byte seven, byte eight)
    {
        this.data = new byte[]{one, two, three, four, five, six, seven, eight};
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getData()
    {
        return data;
    }
}
