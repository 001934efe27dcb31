/*
 * Frame start byte that SendBean places at index 0 of every command.
 */
package com.lanmevia.reader.rfid.config;

public class Head
{
    public static final byte HEAD = (byte) 0xA0;//头

}
