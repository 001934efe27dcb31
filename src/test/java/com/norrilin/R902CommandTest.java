package com.norrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.communication.inf.Communication;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** Frames the module command layer builds and the replies it decodes. */
public class R902CommandTest {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];

    /** A serial-named link that records what is written and answers reads from {@link #reply}. */
    private Communication serialLink() {
        return (Communication) Proxy.newProxyInstance(Communication.class.getClassLoader(),
                new Class<?>[] { Communication.class }, (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "Comm_GetAddr":
                            return "COM3";
                        case "Comm_Write":
                            sent.write((byte[]) a[0], (int) a[1], (int) a[2]);
                            return a[2];
                        case "Comm_Read":
                            System.arraycopy(reply, 0, (byte[]) a[0], (int) a[1], (int) a[2]);
                            return a[2];
                        default:
                            return m.getReturnType() == boolean.class ? true : m.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    @Test
    public void aSerialLinkIsOpenedAndUsed() throws Exception {
        r902Command cmd = new r902Command();
        Communication link = serialLink();
        cmd.Init(null, link);
        cmd.Open();
        assertSame(link, cmd.BsTream());
    }

    @Test
    public void networkSettingsReadBackAsWritten() throws Exception {
        r902Command cmd = new r902Command();
        cmd.Init(null, serialLink());
        cmd.SetUrlAddr(new ReaderIpInfo("192.168.1.10", "1.2.3.4.5.-86", "255.255.255.0", "192.168.1.1", 8080));
        // the module answers with the same settings after a status byte
        byte[] frame = sent.toByteArray();
        reply = new byte[25];
        System.arraycopy(frame, 0, reply, 0, 3);
        System.arraycopy(frame, 3, reply, 4, 21);
        ReaderIpInfo info = cmd.GetUrlAddr();
        assertEquals("192.168.1.10 255.255.255.0 192.168.1.1 1.2.3.4.5.-86 8080", info.IP() + " " + info.Subnet()
                + " " + info.GateWay() + " " + info.Mac() + " " + info.Port());
    }

    @Test
    public void antennasPinsAndReplyMetadataDecodeAsEncoded() throws Exception {
        r902Command cmd = new r902Command();
        assertArrayEquals(new int[] { 1, 3, 9 },
                cmd.new R902AntsUse(cmd.new R902AntsUse(new int[] { 1, 3, 9 }).To_CmdData()).Ants());
        byte[] pins = cmd.new R902GPIO(9, true).To_CmdData();
        assertTrue(cmd.new R902GPIO(Arrays.copyOfRange(pins, 2, 4)).Getthis(9));
        // metadata flags 0x000F: read count 2, RSSI -56, antenna 1, frequency 915250 (little-endian)
        byte[] meta = { 0, 0x0F, 0, 2, (byte) 0xC8, 1, 0x32, (byte) 0xF7, 0x0D, 0 };
        byte[] read = new byte[5 + meta.length + 2];
        read[0] = (byte) 0xFF;
        read[2] = 0x10;
        System.arraycopy(meta, 0, read, 5, meta.length);
        read[read.length - 2] = 0x12;
        read[read.length - 1] = 0x34;
        assertArrayEquals(new byte[] { 0x12, 0x34 }, cmd.new R902ReadMemOpRevData(read).ReadData());
        // a write reply puts the frequency first, big-endian: 915125, then RSSI, antenna and read count
        byte[] write = { 0x10, 0, 0, 0, 0x0F, 0, 0x0D, (byte) 0xF6, (byte) 0xB5, (byte) 0xC8, 1, 0, 2 };
        r902Command.R902WriteOpRevData written = cmd.new R902WriteOpRevData(write);
        assertEquals(915125, written.frequcency);
        assertEquals(1, written.r902tm.antennaid);
    }
}
