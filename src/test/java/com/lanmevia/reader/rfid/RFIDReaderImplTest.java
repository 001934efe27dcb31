package com.lanmevia.reader.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmevia.reader.rfid.base.WriteStream;
import com.lanmevia.reader.rfid.bean.receive.ErrorBean;
import com.lanmevia.reader.rfid.bean.receive.FastSwitchInventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.FirmwareVersionBean;
import com.lanmevia.reader.rfid.bean.receive.InventoryTagBean;
import com.lanmevia.reader.rfid.bean.receive.OperationTagBean;
import com.lanmevia.reader.rfid.bean.receive.OutputPowerBean;
import com.lanmevia.reader.rfid.bean.receive.SuccessBean;
import com.lanmevia.reader.rfid.bean.send.FastFourAnt;
import com.lanmevia.reader.rfid.reader.RFIDReaderImpl;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The A0 protocol: frames out byte-exact, reply frames in as beans through the callbacks. */
public class RFIDReaderImplTest {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private RFIDReaderImpl reader;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        reader = new RFIDReaderImpl();
        reader.initReader(new WriteStream() {
            @Override
            public void write(byte[] sendData) {
                sent.write(sendData, 0, sendData.length);
            }
        });
    }

    /** A reply frame as the reader sends it: A0 len addr cmd data checksum (two's complement). */
    private static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xA0;
        f[1] = (byte) (data.length + 3);
        f[2] = (byte) 0xFF;
        f[3] = (byte) cmd;
        int sum = 0xA0 + f[1] + 0xFF + (cmd & 0xFF);
        for (int i = 0; i < data.length; i++) {
            f[4 + i] = (byte) data[i];
            sum += data[i] & 0xFF;
        }
        f[f.length - 1] = (byte) (-sum);
        return f;
    }

    @Test
    public void commandGoesOutExactAndReplyComesBackAsBean() {
        int written = reader.getFirmwareVersion(results::add, results::add);
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x03, (byte) 0xFF, 0x72, (byte) 0xEC}, sent.toByteArray());
        assertEquals(5, written);

        byte[] reply = frame(0x72, 0x01, 0x0A);
        reader.setReadData(new byte[]{reply[0], reply[1], reply[2]});
        assertTrue(results.isEmpty());
        reader.setReadData(new byte[]{reply[3], reply[4], reply[5], reply[6]});
        assertEquals("1.10", ((FirmwareVersionBean) results.get(0)).getVersion());

        reader.getOutputPower(results::add, results::add);
        reader.setReadData(frame(0x77, 30, 30, 20, 20));
        assertArrayEquals(new byte[]{30, 30, 20, 20}, ((OutputPowerBean) results.get(1)).getOutputPower());

        // A reply with a bad checksum is dropped.
        byte[] bad = frame(0x77, 30);
        bad[bad.length - 1]++;
        reader.setReadData(bad);
        assertEquals(2, results.size());
    }

    @Test
    public void realTimeInventoryTagsEndAndErrors() {
        reader.realTimeInventory((byte) 0x01, results::add, results::add);
        int[] tag = {0x0E, 0x30, 0x00, 0xE2, 0x00, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34, 0xD0};
        byte[] first = frame(0x89, tag);
        byte[] end = frame(0x89, 0x01, 0x01, 0x2C, 0x00, 0x00, 0x01, 0x00);
        // A complete frame followed by a lone header byte, then the rest: each frame once.
        byte[] chunk1 = new byte[first.length + 1];
        System.arraycopy(first, 0, chunk1, 0, first.length);
        chunk1[first.length] = end[0];
        byte[] chunk2 = new byte[end.length - 1];
        System.arraycopy(end, 1, chunk2, 0, chunk2.length);
        reader.setReadData(chunk1);
        reader.setReadData(chunk2);

        assertEquals(2, results.size());
        InventoryTagBean t = (InventoryTagBean) results.get(0);
        assertEquals("E20000000000000000001234", t.getTagBean().getEpc());
        assertEquals("3000", t.getTagBean().getPc());
        // antenna flag bit in the RSSI byte: antenna 3 + 4, RSSI 0x50 - 129
        assertEquals(7, t.getTagBean().getAntId());
        assertEquals(-49, t.getTagBean().getRssi());
        assertEquals("866.50", t.getTagBean().getFreq());
        InventoryTagBean e = (InventoryTagBean) results.get(1);
        assertTrue(e.isTagEnd());
        assertEquals(300, e.getTagEndBean().getReadRate());
        assertEquals(256, e.getTagEndBean().getTotalRead());

        reader.setReadData(frame(0x89, 0x22));
        assertEquals(0x22, ((ErrorBean) results.get(2)).getErrorCode());
    }

    @Test
    public void fastSwitchEndCountsInBase256() {
        reader.fastSwitchAntInventory(new FastFourAnt(), results::add, results::add);
        assertArrayEquals(frame(0x8A, 1, 1, 2, 0, 3, 0, 4, 0, 32, 1), sent.toByteArray());
        reader.setReadData(frame(0x8A, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x00));
        FastSwitchInventoryTagBean end = (FastSwitchInventoryTagBean) results.get(0);
        assertEquals(256, end.getTagEndBean().getTotalRead());
        assertEquals(256, end.getTagEndBean().getCommandDuration());
    }

    @Test
    public void writeReplyDataAndTagMaskReplies() {
        reader.writeTag("00000000", (byte) 1, (byte) 2, (byte) 1, "ABCD", results::add, results::add);
        // tag count 1, len 16 (PC+EPC12+CRC), PC, EPC, CRC, result 0x10, ant 0, read count 1
        int[] w = {0x00, 0x01, 0x10, 0x30, 0x00, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0xAB, 0xCD, 0x10, 0x00, 0x01};
        reader.setReadData(frame(0x82, w));
        OperationTagBean op = (OperationTagBean) results.get(0);
        assertTrue(op.isEndTag());
        assertEquals("0102030405060708090A0B0C", op.getStrEPC());
        assertTrue(op.getStrData().startsWith("0001103000"));

        reader.setTagMask((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0x20, "E200", results::add, results::add);
        reader.setReadData(frame(0x98, 0x10));
        assertEquals((byte) 0x98, ((SuccessBean) results.get(1)).getCmd());
        reader.setReadData(frame(0x98, 0x41));
        assertEquals(0x41, ((ErrorBean) results.get(2)).getErrorCode());
    }

    @Test
    public void anOldLinkEndingAfterAReconnectLeavesTheNewOneConnected() throws Exception {
        final CountDownLatch gate = new CountDownLatch(1);
        InputStream old = new InputStream() {
            public int read() {
                return -1;
            }

            public int read(byte[] b) {
                while (true) {
                    try {
                        gate.await();
                        return -1;
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        };
        RFIDReaderImpl relinked = new RFIDReaderImpl();
        relinked.initReader(old, new ByteArrayOutputStream());
        Thread.sleep(200);
        relinked.initReader(new PipedInputStream(new PipedOutputStream()), new ByteArrayOutputStream());
        gate.countDown();
        Thread.sleep(500);
        assertTrue(relinked.isConnected());
    }
}
