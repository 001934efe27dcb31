/*
 * Builds command frames for an RFID tag reader module, sends them over a Communication stream,
 * checks the replies and decodes their payloads. An outgoing frame is header 0xAA, a length byte,
 * a command code, the value bytes and a two-byte CRC. Build_ToOp_Cmds frames a command and hands
 * it to SendAndRecvSlMsg; that reads the reply through getResp_Max, verifies the reply CRC and
 * lets getError turn a nonzero status byte into an exception. The inner classes encode parameters
 * (power, antennas, region, flash, filters, tag operations, GPIO) into value bytes through
 * To_CmdData, or parse reply payloads into tag and memory data. Init must run first because it
 * sets bstream, the stream all I/O shares, and CmdBuf is one receive buffer reused by every read,
 * so calls on one instance must not overlap.
 */
package com.norrilin;

import com.communication.imp.NetPort;
import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.norrilin.Gen2.Gen2TagFilter;
import com.norrilin.ReaderException.ERROR;
import com.norrilin.Region.RegionE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class r902Command {

    /**
     * The stream every read and write goes through; Init assigns it, and it is either the stream
     * passed in or a NetPort built from that stream's address.
     */
    private Communication bstream;

    public Communication BsTream()
    {
        return bstream;
    }

    /**
     * True when Init replaced the given stream with a NetPort, false when it kept the stream as
     * given.
     */
    boolean netset;
    public boolean NetSet() {
        return  netset;
    }

    String mac;
    public String Mac() {
        return  mac;
    }

    /**
     * Byte 0 of each frame this class writes; getResp_pos4 also requires it at byte 0 of a reply.
     */
    private final byte HeaderCode = (byte) 0xaa;

    /**
     * Shared receive buffer that the reply readers fill and then copy from. The largest reply
     * getResp_Max expects is 255 + 6 = 261 bytes, well inside its 1000 bytes.
     */
    byte[] CmdBuf = new byte[1000];

    /**
     * Cached timeout value reported by GetReadTimeout; it starts at 4000.
     */
    int curReadTimeout = 4000;

    int port = 8080;

    /**
     * Passes the timeout straight to the stream; curReadTimeout is not changed here.
     */
    public void SetReadTimeout(int readtimeout) throws ReaderException {
        bstream.Comm_SetReadTimeout(readtimeout);
    }

    /**
     * Returns the cached field, not the stream's setting; Build_ToOp_Cmds saves this value before
     * its recovery probe and restores it afterwards.
     */
    public int GetReadTimeout() {
        return curReadTimeout;
    }

    public void CleaerBuffer() throws ReaderException {
        bstream.Comm_Clear();
    }

    public void Close() throws ReaderException {
        bstream.Comm_Close();
    }

    /**
     * Chooses the transport from the stream's address. Must be called before Open or any command,
     * because every other method dereferences bstream.
     */
    void Init(ReaderType.ReaderTypeE rtype, Communication stream) throws CommunicationException {

        String  addr = stream.Comm_GetAddr();

        // The test is a case-insensitive substring match: an address containing "com" anywhere,
        // such as "COM3", keeps the given stream, while any other address is treated as a network
        // address.
        if(!addr.toLowerCase().contains("com")) {
            try {
                // Any failure while building the NetPort is rethrown as a CommunicationException
                // with PARAMS_EORROR and the original message.
                bstream = new NetPort(stream.Comm_GetAddr());
            } catch (Exception e) {
                throw new CommunicationException(ReaderException.ERROR.PARAMS_EORROR, e.getMessage());
            }
            netset = true;
        }
        else {
            bstream = stream;
            netset = false;
        }
    }

    /**
     * Sets write and read timeouts of 4500 and a baud rate of 115200 before opening, so these
     * apply to the port from the first byte. An open failure is rethrown as PORT_OP_EORROR with
     * the original info.
     */
    public void Open() throws ReaderException {
        bstream.Comm_SetWriteTimeout(4500);
        bstream.Comm_SetReadTimeout(4500);
        bstream.Comm_SetBaudRate(115200);
        try {
            bstream.Comm_Open();
        } catch (ReaderException ie) {
            throw new ReaderException(ReaderException.ERROR.PORT_OP_EORROR, ie.GetInfo());
        }
    }

    /**
     * CRC-16 算法
     *
     * @param whole
     *            整个命令中的内容
     * @return 算出来的CRC值
     */
    private byte[] calcCRC(byte[] whole) {
        // The CRC starts from 0xFFFF and covers the length byte, the command byte and the value
        // bytes, leaving out the header and the two CRC slots at the end. For a 25-byte frame with
        // length 20, it covers bytes 1 and 2 and then bytes 3 through 22.
        short crc = (short) 0xFFFF;
        crc = calcCRC8(crc, whole[1]);
        crc = calcCRC8(crc, whole[2]);
        byte[] crcb = new byte[2];
        // A zero length byte means a bare 5-byte frame; then there are no value bytes and only
        // bytes 1 and 2 are fed.
        if (whole[1] != (byte) 0x0) {
            for (int i = 0; i < whole.length - 5; i++) {
                crc = calcCRC8(crc, whole[i + 3]);
            }
        }
        // The high byte goes first, so the caller puts crcb[0] at length-2 and crcb[1] at
        // length-1.
        crcb[0] = (byte) ((crc & 0xFF00) >> 8);
        crcb[1] = (byte) (crc & 0x00FF);

        return crcb;
    }

    private byte[] calcReturnCRC(byte[] whole) {
        // Same CRC as calcCRC, applied to a reply without its two CRC bytes. For a reply header,
        // len, cmd, status, data, it covers len, cmd, status and all data. A reply with len 1 is 7
        // bytes long, and the CRC runs over bytes 1 to 4.
        short crc = (short) 0xFFFF;
        crc = calcCRC8(crc, whole[1]);
        crc = calcCRC8(crc, whole[2]);
        byte[] crcb = new byte[2];
        // whole.length - 3 bytes starting at index 3 is everything after the command byte: the
        // status byte plus the data.
        for (int i = 0; i < whole.length - 3; i++) {
            crc = calcCRC8(crc, whole[i + 3]);
        }
        crcb[0] = (byte) ((crc & 0xFF00) >> 8);
        crcb[1] = (byte) (crc & 0x00FF);
        return crcb;
    }

    /**
     * Feeds one byte into the 16-bit register bit by bit, most significant bit first. On each step
     * it takes the register's top bit, shifts left, brings the next data bit in as bit 0, and XORs
     * with 0x1021 if the old top bit was set.
     */
    private short calcCRC8(short crc, byte val) {
        boolean[] crcbit = new boolean[16];
        byte[] crcbs = new byte[2];
        byte bit;
        byte filter = (byte) 0x80; // 1000 0000

        // crc is sign-extended into an int, so bits above 15 may be set; every step reads only the
        // low 16 bits through crcbs, and the final cast drops the rest.
        int crci = crc;

        for (int i = 0; i < 8; i++) {
            // The high and low bytes are split out and their bits unpacked into crcbit, low bit
            // first within each byte.
            crcbs[0] = (byte) ((crci & 0xFF00) >> 8);
            crcbs[1] = (byte) (crci & 0x00FF);
            for (int j = 0; j < 8; j++) {
                if (((crcbs[0] >> j) & 1) == 1) {
                    crcbit[j] = true;
                } else {
                    crcbit[j] = false;
                }
            }
            for (int j = 8; j < 16; j++) {
                if (((crcbs[1] >> (j - 8)) & 1) == 1) {
                    crcbit[j] = true;
                } else {
                    crcbit[j] = false;
                }
            }
            // The swaps reverse each byte's bit order, so crcbit[0] now holds bit 15 of the
            // register, the bit that decides the XOR below.
            for (int j = 0; j < 4; j++) {
                boolean tbit = crcbit[j];
                crcbit[j] = crcbit[7 - j];
                crcbit[7 - j] = tbit;
            }
            for (int j = 8; j < 12; j++) {
                boolean tbit = crcbit[j];
                crcbit[j] = crcbit[23 - j];
                crcbit[23 - j] = tbit;
            }
            if (crcbit[0]) {
                bit = 1;
            } else {
                bit = 0;
            }

            // The shift happens before the data bit is added, so the new bit lands in bit 0.
            crci <<= 1;

            if ((byte) (val & filter) != 0) {
                crci += 1;
                crci = (short) crci;
            }

            // The XOR uses the top bit captured before the shift; using the shifted value instead
            // would change every CRC.
            if (bit != 0) {
                crci ^= 0x1021;
            }

            // Walks the mask 0x80, 0x40, ... 0x01. The byte shift sign-extends, so (byte)0x80 >> 1
            // is 0xC0, and the & 0x7F below reduces it to 0x40.
            filter >>= 1;

            filter = (byte) (filter & 0x7F);

        }
        return (short) crci;
    }

    /**
     * Reads two bytes big-endian: {0x12, 0x34} gives 0x1234. Any length other than 2 throws
     * PARAMS_EORROR.
     */
    private short ReverseToShort(byte[] brv) throws OpFailedException {
        if (brv.length != 2)
            throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "ReverseToShort");
        return (short) (((brv[0] & 0xff) << 8) | (brv[1] & 0xff));
    }

    /**
     * Reads four bytes little-endian, the reverse of ReverseToShort: {0x01, 0x00, 0x00, 0x00}
     * gives 1. Any length other than 4 throws.
     */
    private int ReverseToInt(byte[] brv) throws OpFailedException {
        if (brv.length != 4)
            throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "ReverseToInt");

        return (((brv[3] & 0xff) << 24) | ((brv[2] & 0xff) << 16)
                | ((brv[1] & 0xff) << 8) | (brv[0] & 0xff));
    }

    /**
     * Boxes each byte so the array can be used with Arrays.asList and Collections.reverse in the
     * To_CmdData builders.
     */
    private Byte[] Get_ByteArrary(byte[] datas) {
        Byte[] buf = new Byte[datas.length];
        for (int j = 0; j < buf.length; j++) {
            buf[j] = datas[j];
        }
        return buf;
    }

    /**
     * 简单命令构造函数,不需要Value字段 GsNO+Length+CMD+Value+CRC
     *
     * @param rcmd
     *            想要
     *            操作的命令
     * @return 返回模块应答的数据
     */
    public byte[] Build_ToOp_Cmds(R902CmdCodeE rcmd) throws ReaderException {
        // Bare command frame of 5 bytes: header, length 0, command code, then two CRC bytes.
        byte[] builder = new byte[5];
        builder[0] = HeaderCode;
        builder[1] = (byte) 0x00;
        builder[2] = (byte) rcmd.value;
        // CRC
        byte[] crcontent = calcCRC(builder);
        // The CRC fills the last two slots, high byte first.
        builder[builder.length - 2] = crcontent[0];
        builder[builder.length - 1] = crcontent[1];
        try {
            return (SendAndRecvSlMsg(builder));
        }catch (CommunicationException ce)
        {
            // Recovery for a CommunicationException whose info is "need_reset": the read timeout
            // drops to 1500 and a fixed probe frame is sent up to twice. A probe reply with byte 4
            // equal to 0 rethrows the original exception; any other value throws OpFailedException
            // with COMMUNICATION_DATA_EORROR.
            if(ce.GetInfo() == "need_reset") {
                int oldtimeout = GetReadTimeout();
                SetReadTimeout(1500);
                for (int i = 0; i < 2; i++) {
                    try {
                        // Probe frame: header, length 0, the CarrytoProgram code, and two fixed
                        // bytes in the final two positions.
                        byte[] buffcmd = new byte[5];
                        buffcmd[0] = HeaderCode;
                        buffcmd[2] = (byte) R902CmdCodeE.CarrytoProgram.value;
                        buffcmd[3] = (byte) 0x1d;
                        buffcmd[4] = (byte) 0x4a;
                        bstream.Comm_Write(buffcmd, 0, buffcmd.length);
                        byte[] rv = new byte[7];
                        // The probe reply is read as exactly 7 bytes, and only byte 4 is tested.
                        bstream.Comm_Read(rv, 0, rv.length);
                        SetReadTimeout(oldtimeout);
                        if (rv[4] == (byte) 0x00) {
                            throw ce;
                        } else {
                            SetReadTimeout(oldtimeout);
                            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "LAST_CMD_COMUNICATION");
                        }
                    } catch (CommunicationException cex) {
                        // Leftover bytes are cleared before the next probe, so a partial reply is
                        // not read as the start of the next one.
                        CleaerBuffer();
                        // Only another "need_reset" failure moves on to the second probe; any
                        // other CommunicationException restores the saved timeout and propagates.
                        if (cex.GetInfo() == "need_reset") {
                            continue;
                        }
                        SetReadTimeout(oldtimeout);
                        throw cex;
                    }
                }
            }
            // Reached for any other CommunicationException, and also after both probes end in
            // "need_reset".
            throw ce;
        }
    }

    /**
     * 构建带有Value的Cmds GsNo+Length+CMD+Value+CRC
     *
     * @param cmd
     *            具体操作命令
     * @param value
     *            该命令所带的参数
     * @return 返回模块应答的数据
     */
    public byte[] Build_ToOp_Cmds(R902CmdCodeE cmd, byte[] value) throws ReaderException {
        // Frame of 5 + value.length bytes: header, length, command, value, CRC. value.length must
        // fit in one byte, because it is written as the length byte.
        byte[] builder = new byte[5 + value.length];
        builder[0] = HeaderCode;
        builder[1] = (byte) value.length;
        builder[2] = (byte) cmd.value;
        for (int j = 0; j < value.length; j++) {
            builder[j + 3] = value[j];
        }
        // CRC
        byte[] crcontent = calcCRC(builder);
        builder[builder.length - 2] = crcontent[0];
        builder[builder.length - 1] = crcontent[1];

        try {
            // Failures go through the same "need_reset" probe as the bare overload; only the
            // message of the OpFailedException thrown on a nonzero probe result differs.
            return SendAndRecvSlMsg(builder);
        }catch (CommunicationException ce)
        {
            if(ce.GetInfo() == "need_reset") {
                int oldtimeout = GetReadTimeout();
                SetReadTimeout(1500);
                for (int i = 0; i < 2; i++) {
                    try {
                        byte[] buffcmd = new byte[5];
                        buffcmd[0] = HeaderCode;
                        buffcmd[2] = (byte) R902CmdCodeE.CarrytoProgram.value;
                        buffcmd[3] = (byte) 0x1d;
                        buffcmd[4] = (byte) 0x4a;
                        bstream.Comm_Write(buffcmd, 0, buffcmd.length);
                        byte[] rv = new byte[7];
                        bstream.Comm_Read(rv, 0, rv.length);
                        SetReadTimeout(oldtimeout);
                        if (rv[4] == (byte) 0x00) {
                            throw ce;
                        } else {
                            SetReadTimeout(oldtimeout);
                            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "pos!=0xaa");
                        }
                    } catch (CommunicationException cex) {
                        CleaerBuffer();
                        if (cex.GetInfo() == "need_reset") {
                            continue;
                        }
                        SetReadTimeout(oldtimeout);
                        throw cex;
                    }
                }
            }
            throw ce;
        }

    }

    /**
     * 抓发用
     *
     * @param whole
     *            将要发送的数据
     * @return 返回模块应答的数据
     * @throws ReaderException
     */
    private byte[] SendAndRecvSlMsg(byte[] whole) throws ReaderException {
        // 进行写扇
        try {
            // Writes the whole frame and then reads the reply, passing the command byte at index 2
            // as the code the reply should echo.
            bstream.Comm_Write(whole, 0, whole.length);
            return getResp_Max(whole[2]);
        } catch (ReaderException ie) {
            // Only a failure whose info is "pos!=0xaa" is retried. After a 1.5 s pause and a
            // buffer clear, the frame is written once more; an exception from that second write is
            // only printed, and a second read failure propagates. All other failures rethrow
            // unchanged.
            if(ie.GetInfo()=="pos!=0xaa") {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                bstream.Comm_Clear();
                bstream.Comm_Write(whole, 0, whole.length);
            } catch (ReaderException ie2) {
                ie2.printStackTrace();
            }
                return  getResp_Max(whole[2]);
            }
            throw ie;
        }
    }

    /**
     * 模块返回的命令消息收取函数 rcmd是用户期望返回的命令，用其来校验返回数据，如果校验失败则抛出异常。
     *
     * @throws ReaderException
     */

    private byte[] getResp_pos4(byte rcmd) throws ReaderException {
        // Reads the four fixed bytes first (header, length, command, status) so the length byte
        // says how many bytes remain. Those are the data bytes plus 2 CRC bytes.
        bstream.Comm_Read(CmdBuf, 0, 4);
        // Each rejection path (wrong header, wrong command echo, bad CRC) sleeps 1.5 s and clears
        // the stream before throwing, so stale bytes do not start the next read.
        if (CmdBuf[0] == HeaderCode) {
            if (CmdBuf[2] == rcmd) {
                // A ReadFlash reply's remaining byte count is the length byte times 4 plus 2, not
                // the length byte plus 2.
                if (CmdBuf[2] == (byte) R902CmdCodeE.ReadFlash.value) {
                    bstream.Comm_Read(CmdBuf, 4, CmdBuf[1] * 4 + 2);
                } else {
                    bstream.Comm_Read(CmdBuf, 4, CmdBuf[1] + 2);
                }
                // The message is the length byte plus 6: header, length, command, status and 2 CRC
                // bytes.
                byte[] msg = new byte[CmdBuf[1] + 6];
                System.arraycopy(CmdBuf, 0, msg, 0, msg.length);
                byte[] crc_tmp = new byte[msg.length - 2];
                System.arraycopy(msg, 0, crc_tmp, 0, crc_tmp.length);
                byte[] crc = calcReturnCRC(crc_tmp);
                // The CRC is compared on the last two bytes through Functional.bytes_Short16.
                if (Functional.bytes_Short16(msg, msg.length - 2) == Functional.bytes_Short16(crc, 0)) {
                    // A frame can pass the CRC check and still carry a failure status; getError
                    // throws for any status other than OK, so the caller only gets OK replies
                    // back.
                    this.getError(msg);
                    return msg;
                } else {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bstream.Comm_Clear();
                    throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "msg_crc");
                }
            } else {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bstream.Comm_Clear();
                throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "opcode");
            }
        } else {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bstream.Comm_Clear();
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "pos!=0xaa");
        }

    }

    private byte[] getResp_Max(byte rcmd) throws ReaderException {
        // Reads into CmdBuf and then sizes the reply from the length byte at index 1. The & 0xff
        // keeps a length byte of 0x80 or above positive: 0xC8 gives 200 + 6 = 206 bytes.
        bstream.Comm_Read(CmdBuf, 0, 0);
        byte[] msg = new byte[(CmdBuf[1]&0xff) +6];
        System.arraycopy(CmdBuf, 0, msg, 0, msg.length);
        byte[] crc_tmp = new byte[msg.length - 2];
        System.arraycopy(msg, 0, crc_tmp, 0, crc_tmp.length);
        // The CRC runs over the reply without its last two bytes; a mismatch pauses 1.5 s, clears
        // the stream and throws "msg_crc".
        byte[] crc = calcReturnCRC(crc_tmp);
        if (Functional.bytes_Short16(msg, msg.length - 2) == Functional.bytes_Short16(crc, 0)) {
            this.getError(msg);
            return msg;
        } else {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bstream.Comm_Clear();
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "msg_crc");
        }

    }

    /**
     * Unboxes the list in order; a null element fails during unboxing.
     */
    public static byte[] CollectionTobyteArray(List<Byte> list) {
        Iterator<Byte> it = list.iterator();
        byte[] bytes = new byte[list.size()];
        int c = 0;
        while (it.hasNext()) {
            bytes[c] = it.next();
            c++;
        }
        return bytes;
    }

    /**
     * Unboxes each Integer in order into a new array of the list's size.
     */
    public static int[] CollectionTointArray(List<Integer> list) {
        int[] ints = new int[list.size()];
        int j = 0;
        for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); j++)
            ints[j] = iterator.next().intValue();

        return ints;
    }

    /**
     * Big-endian: 0x01020304 gives {1, 2, 3, 4}. The flash builders reverse these bytes where they
     * need little-endian.
     */
    private byte[] IntToByteArray(int i) {
        byte[] bs = new byte[4];
        bs[0] = (byte) (i >> 24 & 0xff);
        bs[1] = (byte) (i >> 16 & 0xff);
        bs[2] = (byte) (i >> 8 & 0xff);
        bs[3] = (byte) (i & 0xff);
        return bs;
    }

    // 根据返回的状态值抛出对应的异常
    private void getError(byte[] msg) throws ReaderException {
        // Turns the status byte at index 3 into an exception, using the command byte at index 2 to
        // choose the table. ReadFlash and WriteFlash replies use their own status codes, and every
        // other command uses StatusE.
        byte status = msg[3];
        byte cmd = msg[2];
        if (StatusE.getEnumItem(status) == StatusE.OK) {
            return;
        }
        // Every nonzero ReadFlash status, known or not, ends as PARAMS_EORROR.
        if (R902CmdCodeE.getEnumItem(cmd) == R902CmdCodeE.ReadFlash) {
            if (RFLASH_StatusE.getEnumItem(status) == null) {
                throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
            }
            switch (RFLASH_StatusE.getEnumItem(status)) {
                case ADDRESS_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
                case READLENGTH_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
                default:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
            }
        }
        // WriteFlash maps its three known codes to separate errors. A hardware write failure is
        // thrown as HardwareAlertException, and an unknown code as UNDEFINE_EORROR.
        if (R902CmdCodeE.getEnumItem(cmd) == R902CmdCodeE.WriteFlash) {
            if (WFLASH_StatusE.getEnumItem(status) == null) {
                throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, status);
            }
            switch (WFLASH_StatusE.getEnumItem(status)) {
                case COMMAND_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, status);
                case ADDRESS_ERROR:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
                case WFLASH_ERROR:
                    throw new HardwareAlertException(ReaderException.ERROR.OPFAILED_EORROR, status);
                default:
                    throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, status);
            }
        }
        // The mask is needed for 0xFF: as a signed byte it is -1, which would miss HIGH_RETURN,
        // while 0xFF & 0xff is 255 and finds it.
        StatusE st = StatusE.getEnumItem(status & 0xff);
        if (st == null) {
            throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, status);
        }
        // Each known failure status maps to an exception kind; HIGH_RETURN is the one thrown as
        // HardwareAlertException.
        switch (st) {
            case NO_TAG_FOUND:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            case OPTION_ERROR:
                throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, status);
            case HIGH_RETURN:
                throw new HardwareAlertException(ReaderException.ERROR.HARDWAREALERT_EORROR, status);
            case TAG_UNSPPORTED_OR_POWER_LOW:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            case OVER_MEMORY_OR_PC_ERROR:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            case TAG_LOCKED:
                throw new OpFailedException(ReaderException.ERROR.TAG_EORROR, status);
            case OPFAILED:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            case ONLY_WRITED_PC:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            case PASSWORD_ERROR_OR_TAG_NO_RESPONE:
                throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, status);
            default:
                throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR, status);
        }
    }

    /**
     * Sends a fixed 5-byte frame with command code 0x18, length 0 and fixed bytes in the final two
     * positions, then reads a fixed 25-byte reply. The reply CRC is not checked here.
     */
    public ReaderIpInfo GetUrlAddr() throws ReaderException {
        byte[] buffcmd = new byte[5];
        buffcmd[0] = HeaderCode;
        buffcmd[2] = (byte) 0x18;
        buffcmd[3] = (byte) 0x1d;
        buffcmd[4] = (byte) 0x17;
        bstream.Comm_Write(buffcmd, 0, 5);
        byte[] rv = new byte[25];
        bstream.Comm_Read(rv, 0, 25);
        // Byte 3 is the status, and nonzero throws. After it come the IPv4 address at 4–7, the
        // subnet at 8–11, the gateway at 12–15, six address bytes from 16 and the port at 22–23, low
        // byte first as SetUrlAddr sends it.
        if (rv[3] != (byte) 0x00) {
            throw new OpFailedException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "index 3 not 0");
        }
        // Each field is built as dotted decimal with a trailing dot that the substring call then
        // removes. Bytes are masked, so 0xC0 prints as 192.
        String ip = "";
        for (int j = 0; j < 4; j++) {
            ip += (rv[j + 4] & 0xff) + ".";
        }
        ip = ip.substring(0, ip.length() - 1);
        String subnet = "";
        for (int j = 0; j < 4; j++) {
            subnet += (rv[j + 8] & 0xff) + ".";
        }
        subnet = subnet.substring(0, subnet.length() - 1);
        String gateway = "";
        for (int j = 0; j < 4; j++) {
            gateway += (rv[j + 12] & 0xff) + ".";
        }
        gateway = gateway.substring(0, gateway.length() - 1);
        String macaddr = "";
        for (int j = 0; j < 6; j++) {
            // The six address bytes are not masked, so 0xAB prints as -85. SetUrlAddr parses them
            // back with Byte.parseByte, which accepts that signed form.
            macaddr += rv[j + 16] + ".";
        }
        macaddr = macaddr.substring(0, macaddr.length() - 1);
        // Example: rv[22] = 0x90 and rv[23] = 0x1F give 0x1F * 256 + 0x90 = 8080.
        int ipport = (rv[23] & 0xff) * 256 + (rv[22] & 0xff);
        return new ReaderIpInfo(ip, macaddr, subnet, gateway, ipport);
    }

    /**
     * Writes a 25-byte settings frame with command code 0x17. It reads no reply, so failures on
     * the module side are not reported.
     */
    public void SetUrlAddr(ReaderIpInfo info) throws ReaderException {
        byte[] builder = new byte[25];
        builder[0] = HeaderCode;
        // Length 20 is 4 IP + 4 subnet + 4 gateway + 6 address bytes + 2 port bytes, filling bytes
        // 3 to 22.
        builder[1] = (byte) 20;
        builder[2] = (byte) 0x17;
        String[] ips = info.IP().split("\\.");
        // Each dotted string must have at least four parts, or the split index throws. Values
        // above 127 wrap in the byte cast, so "192" is stored as 0xC0.
        System.arraycopy(new byte[] { (byte) Integer.parseInt(ips[0]), (byte) Integer.parseInt(ips[1]),
                (byte) Integer.parseInt(ips[2]), (byte) Integer.parseInt(ips[3]) }, 0, builder, 3, 4);
        String[] subnets = info.Subnet().split("\\.");
        System.arraycopy(new byte[] { (byte) Integer.parseInt(subnets[0]), (byte) Integer.parseInt(subnets[1]),
                (byte) Integer.parseInt(subnets[2]), (byte) Integer.parseInt(subnets[3]) }, 0, builder, 7, 4);
        String[] gateways = info.GateWay().split("\\.");
        byte[] gatewaybs = { (byte) Integer.parseInt(gateways[0]), (byte) Integer.parseInt(gateways[1]),
                (byte) Integer.parseInt(gateways[2]), (byte) Integer.parseInt(gateways[3]) };
        System.arraycopy(gatewaybs, 0, builder, 11, 4);
        String[] macs = info.Mac().split("\\.");
        // The address must be six dotted signed decimals in -128..127, the form GetUrlAddr
        // produces.
        byte[] macbs = { Byte.parseByte(macs[0]), Byte.parseByte(macs[1]), Byte.parseByte(macs[2]),
                Byte.parseByte(macs[3]), Byte.parseByte(macs[4]), Byte.parseByte(macs[5]) };
        System.arraycopy(macbs, 0, builder, 15, 6);
        // The port takes the first two bytes of Functional.Int_To_bytes, at offsets 21 and 22.
        System.arraycopy(Functional.Int_To_bytes(info.Port()), 0, builder, 21, 2);
        // The CRC is calculated over the finished bytes 1 to 22 and written to bytes 23 and 24.
        System.arraycopy(calcCRC(builder), 0, builder, 23, 2);
        bstream.Comm_Write(builder, 0, builder.length);
        try {
            // The method blocks for 4 seconds after the write before returning.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-byte command codes written at frame index 2; replies echo the same code, and getError
     * switches on it.
     */
    public enum R902CmdCodeE {
        // Flash
        WriteFlash(0x01), ReadFlash(0x02), CheckFlash(0x03), ReadyWriteFlash(0x04),
        // RF
        ClosePwdElarger(0x06), OpenPwdElarger(0x07), RFPwdSet(0x0F), FrequencySelect(0x10), CustomFrequencySelect(
                0x11), SetSession(0x13), SetAnt(0x14), GetAntSetVal(0x15), GetConnetedAnt(0x16),

        // Opt
        SingleTagInventry(0x21),MuliteTagInventry(0x22),WriteEPC(0x23),WriteTagMem(0x24),LockTag(0x25),KillTag(0x26), ReadTagMem(0x28), FetchTag(0x29),
        // temp
        ModuleReset(0x0E), GetModulePwdElarger(0x40), GetRFPower(0x41),GetCurrentFrequency(0x42), GetCurrentSession(0x43), GetVersion(0x44), CarrytoProgram(
                0x45),
        // I/O
        SetIO(0x50), GetIOStatus(0x51);

        int value;

        R902CmdCodeE(int value) {
            this.value = value;
        }

        /**
         * Code-to-constant map, filled on the first lookup when it is still empty.
         */
        static Map<Integer, R902CmdCodeE> hash = new HashMap<Integer, R902CmdCodeE>();

        private static void initEnumHash() {
            for (R902CmdCodeE p : values()) {
                hash.put(p.value, p);
            }
        }

        /**
         * Returns null for a code that has no constant.
         */
        public static R902CmdCodeE getEnumItem(int i) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(i);
        }
    }

    // 读写密码控制
    public class R902PassWord {

        int upwd;
        byte password[];

        public byte[] PassWord() {
            return password;
        }

        /**
         * Splits the 32-bit password big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
         */
        public R902PassWord(int rpassword) {
            upwd = rpassword;
            password = new byte[4];
            password[0] = (byte) ((upwd & 0xFF000000) >> 24);
            password[1] = (byte) ((upwd & 0x00FF0000) >> 16);
            password[2] = (byte) ((upwd & 0x0000FF00) >> 8);
            password[3] = (byte) ((upwd & 0x000000FF));
        }
    }

    // 发射功率
    public class R902Power {

        /**
         * Power is stored in units of 100 of the int constructor's input and sent as one byte.
         */
        int power;

        public int Power() {
            return power * 100;
        }

        /**
         * Integer division drops the remainder: 3050 is stored as 30, and Power() then reports
         * 3000.
         */
        public R902Power(int powercb) {
            power = powercb / 100;
        }

        /**
         * Takes the module's byte as already scaled; it is signed, so 0x80 and above become
         * negative.
         */
        public R902Power(byte powerb) {
            power = powerb;
        }

        public byte[] To_CmdData() {
            byte[] sbb = new byte[1];
            sbb[0] = (byte) power;
            return sbb;
        }

        public Byte[] To_CmdData_Byte() {
            byte[] b_sbb = To_CmdData();
            Byte[] sbb = new Byte[b_sbb.length];
            for (int j = 0; j < b_sbb.length; j++) {
                sbb[j] = b_sbb[j];
            }
            return sbb;
        }
    }

    // 天线系列
    public class R902AntsUse {

        /**
         * Antenna numbers 1 to 16, in the order given or decoded.
         */
        int[] ants;

        /**
         * Returns a copy, so callers cannot change this object's list; the int[] constructor keeps
         * a reference to the caller's array.
         */
        public int[] Ants() {
            return ants.clone();
        }

        public R902AntsUse(int[] r902ants) {
            ants = r902ants;
        }

        /**
         * Decodes a two-byte mask: bits 0-7 of rdata[1] are antennas 1-8 and bits 0-7 of rdata[0]
         * are antennas 9-16. For {0x01, 0x05}, the result is {1, 3, 9}.
         */
        public R902AntsUse(byte[] rdata) {
            List<Integer> ints = new ArrayList<Integer>();
            byte rdata2 = rdata[1];
            for (int j = 0; j < 8; j++) {
                if ((rdata2 & 0x01) == 0x01) {
                    ints.add(j + 1);
                }
                rdata2 = (byte) (rdata2 >> 1);
            }

            rdata2 = rdata[0];
            for (int j = 0; j < 8; j++) {
                if ((rdata2 & 0x01) == 0x01) {
                    ints.add(j + 9);
                }
                rdata2 = (byte) (rdata2 >> 1);
            }

            ants = CollectionTointArray(ints);
        }

        /**
         * The reverse of the byte constructor: antennas 1-8 set bits in byte 1 and antennas 9-16
         * in byte 0. Numbers outside 1-16 are skipped, so {3, 20} encodes as {0x00, 0x04}.
         */
        public byte[] To_CmdData() {
            byte[] rdata = new byte[2];
            for (int j = 0; j < ants.length; j++) {
                if (ants[j] >= 1 && ants[j] <= 8) {
                    rdata[1] |= (1 << (ants[j] - 1));
                } else {
                    if (ants[j] >= 9 && ants[j] <= 16) {
                        rdata[0] |= (1 << (ants[j] - 9));
                    } else {
                        continue;
                    }
                }
            }
            return rdata;
        }
    }

    // 射频相关 --------------------

    public enum R902_RegionE {
        /**
         * One-byte region codes sent by To_CmdData and read back by the byte constructors.
         */
        Custom(0x00), NA(0x01), Europe3(0x02), Korea(0x03), China(0x04);
        int value;

        R902_RegionE(int r) {
            value = r;
        }

        static Map<Integer, R902_RegionE> hash = new HashMap<Integer, R902_RegionE>();

        private static void initEnumHash() {
            for (R902_RegionE p : values()) {
                hash.put(p.value, p);
            }
        }

        public static R902_RegionE getEnumItem(int i) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(i);
        }
    }

    public class R902Region {

        R902_RegionE lastregion;

        R902_RegionE region;

        /**
         * Fixed channel tables that Frequencys returns for the four named regions; only Custom
         * uses the parsed list.
         */
        private int[] Korea_Frequencys = new int[] { 910700, 910850, 911000, 911150, 911300, 911450, 911600, 911750,
                911900, 912050, 912200, 912350, 912500, 912650, 912800, 912950, 913100, 913250 };

        private int[] EU_Frequencys = new int[] { 865700, 866300, 866900, 867500 };

        private int[] NA_Frequencys = new int[] { 902750, 903250, 903750, 904250, 904750, 905250, 905750, 906250,
                906750, 907250, 907750, 908250, 908750, 909250, 909750, 910250, 910750, 911250, 911750, 912250, 912750,
                913250, 913750, 914250, 914750, 915250, 915750, 916250, 916750, 917250, 917750, 918250, 918750, 919250,
                919750, 920250, 920750, 921250, 921750, 922250, 922750, 923250, 923750, 924250, 924750, 925250, 925750,
                926250, 926750, 927250 };

        private int[] China_Frequencys = new int[] { 920625, 920875, 921125, 921375, 921625, 921875, 922125, 922375,
                922625, 922875, 923125, 923375, 923625, 923875, 924125, 924375 };

        /**
         * Parsed from a reply; it is set only by the byte[] constructor and only when the count
         * byte is positive.
         */
        int[] frequencys;

        /**
         * An unknown code leaves region null; Frequencys, To_ModuleTech_Type and To_CmdData then
         * fail because they switch on or read region.
         */
        public R902Region(byte rtype) {
            region = R902_RegionE.getEnumItem(rtype);
        }

        /**
         * Only NA, Korea, China and Europe3 are accepted; any other RegionE, including the Custom
         * case, throws PARAMS_EORROR.
         */
        public R902Region(RegionE rtype) throws OpFailedException {
            switch (rtype) {
                case NA:
                    region = R902_RegionE.NA;
                    break;
                case Korea:
                    region = R902_RegionE.Korea;
                    break;
                case China:
                    region = R902_RegionE.China;
                    break;
                case Europe3:
                    region = R902_RegionE.Europe3;
                    break;
                default:
                    throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "R902Region Unsupported");
            }
        }

        /**
         * Layout: byte 0 is the region code, byte 1 the channel count, then one 2-byte big-endian
         * value per channel, multiplied by 50. A raw value of 18214 gives 910700.
         */
        public R902Region(byte[] region_Frequency) throws OpFailedException {
            region = R902_RegionE.getEnumItem(region_Frequency[0]);

            // A count of 0 leaves frequencys null, and so does a count byte of 0x80 or above,
            // since it is negative.
            if (region_Frequency[1] > 0) {
                frequencys = new int[region_Frequency[1]];
                for (int f_index = 0; f_index < frequencys.length; f_index++) {
                    byte[] temp = new byte[2];
                    System.arraycopy(region_Frequency, f_index * 2 + 2, temp, 0, 2);
                    frequencys[f_index] = ReverseToShort(temp) * 50;
                }
            }
        }

        public R902_RegionE Region() {
            return region;
        }

        /**
         * Returns the table array itself, not a copy, so changing the result changes this object's
         * table.
         */
        public int[] Frequencys() {
            switch (region) {
                case NA:
                    return NA_Frequencys;
                case Korea:
                    return Korea_Frequencys;
                case Europe3:
                    return EU_Frequencys;
                case China:
                    return China_Frequencys;
                default:
                    return frequencys;
            }
        }

        /**
         * Maps back to RegionE; Custom becomes RegionE.Unknown.
         */
        public RegionE To_ModuleTech_Type() {
            switch (region) {
                case NA:
                    return RegionE.NA;
                case Europe3:
                    return RegionE.Europe3;
                case Korea:
                    return RegionE.Korea;
                case China:
                    return RegionE.China;
                default:
                    return RegionE.Unknown;
            }
        }

        public byte[] To_CmdData() {
            byte[] sbb = new byte[1];
            sbb[0] = (byte) region.value;
            return sbb;
        }

        public Byte[] To_CmdData_Byte() {
            byte[] b_sbb = To_CmdData();
            Byte[] sbb = new Byte[b_sbb.length];
            for (int j = 0; j < b_sbb.length; j++) {
                sbb[j] = b_sbb[j];
            }
            return sbb;
        }
    }

    public class R902Frequency {

        int[] frequency;

        /**
         * Keeps a reference to the caller's array, so a later Sort also reorders that array.
         */
        public R902Frequency(int[] frequencys) {
            frequency = frequencys;
        }

        /**
         * Sorts the argument's array in place into ascending order by comparing every pair and
         * swapping when frequencys[i] < frequencys[j]. Trace for {3, 1, 2}: i=1 swaps with j=0 to
         * give {1, 3, 2}, and i=2 swaps with j=1 to give {1, 2, 3}.
         */
        public void Sort(R902Frequency tsfrequency) {
            int[] frequencys = tsfrequency.frequency;

            for (int i = 0; i < frequencys.length; i++) {
                for (int j = 0; j < frequencys.length; j++) {
                    if (frequencys[i] < frequencys[j]) {
                        int t = frequencys[i];
                        frequencys[i] = frequencys[j];
                        frequencys[j] = t;
                    }
                }
            }

            tsfrequency.frequency = frequencys;
        }

        /**
         * Count byte followed by 4 big-endian bytes per channel. For {915250}: 01 00 0D F7 32. A
         * count above 255 wraps in the byte cast.
         */
        public byte[] To_CmdData() {
            byte[] sbb = new byte[1 + frequency.length * 4];
            sbb[0] = (byte) frequency.length;

            for (int j = 0; j < frequency.length; j++) {
                sbb[j * 4 + 1] = (byte) ((frequency[j] & 0xFF000000) >> 24);
                sbb[j * 4 + 2] = (byte) ((frequency[j] & 0x00FF0000) >> 16);
                sbb[j * 4 + 3] = (byte) ((frequency[j] & 0x0000FF00) >> 8);
                sbb[j * 4 + 4] = (byte) ((frequency[j] & 0x000000FF));
            }
            return sbb;
        }

        public Byte[] To_CmdData_Byte() {
            byte[] b_sbb = To_CmdData();
            Byte[] sbb = new Byte[b_sbb.length];
            for (int j = 0; j < b_sbb.length; j++) {
                sbb[j] = b_sbb[j];
            }
            return sbb;
        }
    }

    public class R902CheckFlashSendData {

        byte[] crc;
        int data1;
        int data2;
        int data3;
        int data4;
        int plength;

        /**
         * Builds a checksum over data meant for flash. plength counts whole 4-byte words, so a
         * 10-byte array counts as 2.
         */
        public R902CheckFlashSendData(int s_address, byte[] s_data) throws ReaderException {
            if (s_data.length / 4 < 0 && s_data.length / 4 > 32) {
                throw new ReaderException(ERROR.PARAMS_EORROR, "Flash address");
            } else {
                plength = s_data.length / 4;
                paddress = s_address;
                // Adds the signed bytes in each of four lanes by position mod 4. Only the low 8
                // bits are kept below, which is the same as an unsigned sum mod 256. For {1, 2, 3,
                // 4, 5, 6, 7, 8}, the checksum is {6, 8, 10, 12}.
                for (int j = 0; j < s_data.length; j++) {
                    if (j % 4 == 0) {
                        data1 += s_data[j];
                    } else if (j % 4 == 1) {
                        data2 += s_data[j];
                    } else if (j % 4 == 2) {
                        data3 += s_data[j];
                    } else if (j % 4 == 3) {
                        data4 += s_data[j];
                    }
                }

                crc = new byte[4];
                crc[0] = (byte) (data1 & 0xFF);
                crc[1] = (byte) (data2 & 0xFF);
                crc[2] = (byte) (data3 & 0xFF);
                crc[3] = (byte) (data4 & 0xFF);
            }
        }

        int paddress;

        public byte[] To_CmdData() {
            List<Byte> lb = new ArrayList<Byte>();
            // 12 bytes: the address as 4 little-endian bytes (big-endian bytes, reversed), the
            // word count as 4 little-endian bytes, then the 4 checksum bytes.
            byte[] sb_ = IntToByteArray(paddress);
            List<Byte> a = Arrays.asList(Get_ByteArrary(sb_));
            Collections.reverse(a);
            lb.addAll(a);
            sb_ = IntToByteArray(plength);
            a = Arrays.asList(Get_ByteArrary(sb_));
            Collections.reverse(a);
            lb.addAll(a);
            lb.addAll(Arrays.asList(Get_ByteArrary(crc)));
            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() {
            byte[] sb_ = To_CmdData();
            Byte[] bs = new Byte[sb_.length];
            for (int j = 0; j < bs.length; j++) {
                bs[j] = sb_[j];
            }
            return bs;
        }
    }

    public class R902ReadFlashSendData {

        byte plength;
        int paddress;

        /**
         * The length is cast to one byte, so values above 255 wrap.
         */
        public R902ReadFlashSendData(int s_address, int s_length) {
            paddress = s_address;
            plength = (byte) s_length;
        }

        /**
         * 5 bytes: the address as 4 big-endian bytes with no reversal, unlike the check and write
         * builders, followed by the length byte.
         */
        public byte[] To_CmdData() {
            List<Byte> lb = new ArrayList<Byte>();
            byte[] sb_ = IntToByteArray(paddress);
            List<Byte> a = Arrays.asList(Get_ByteArrary(sb_));
            lb.addAll(a);
            lb.add(Byte.valueOf(plength));
            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() {
            byte[] sb_ = To_CmdData();
            Byte[] bs = new Byte[sb_.length];
            for (int j = 0; j < bs.length; j++) {
                bs[j] = sb_[j];
            }
            return bs;
        }
    }

    public class R902WriteFlashSendData {

        byte writeflag;
        int writeaddress;
        int writelength;
        byte[] data;

        /**
         * Addresses below 1089536 are rejected with PARAMS_EORROR. The word count is the data
         * length divided by 4, rounded down.
         */
        public R902WriteFlashSendData(int which, int address, byte[] w_data) throws ReaderException {
            if (address < 1089536) {
                throw new ReaderException(ERROR.PARAMS_EORROR, "WriteFlash address");
            } else {
                writeaddress = address;
                writeflag = (byte) which;
                writelength = w_data.length / 4;
                data = w_data;
            }
        }

        /**
         * Flag byte, address as 4 little-endian bytes, word-count byte, then the raw data. 8 data
         * bytes give 1 + 4 + 1 + 8 = 14 bytes with a count of 2.
         */
        public byte[] To_CmdData() {
            List<Byte> lb = new ArrayList<Byte>();

            lb.add(Byte.valueOf(writeflag));
            byte[] sb_ = IntToByteArray(writeaddress);
            List<Byte> a = Arrays.asList(Get_ByteArrary(sb_));
            Collections.reverse(a);
            lb.addAll(a);
            lb.add(Byte.valueOf((byte) writelength));
            lb.addAll(Arrays.asList(Get_ByteArrary(data)));
            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() {
            byte[] sb_ = To_CmdData();
            Byte[] bs = new Byte[sb_.length];
            for (int j = 0; j < bs.length; j++) {
                bs[j] = sb_[j];
            }
            return bs;
        }
    }

    // OPt -------------------------------

    public class R902SingleTagInvenInfo {

        byte option;
        short antflag;
        R902Taginfo stag;
        R902MetadataFlag r902mf;

        /**
         * Payload: option byte, 2-byte big-endian antenna flag, then the metadata block if option
         * bit 0x10 is set, then the tag data (2-byte PC, EPC, 2-byte CRC) running to the end.
         */
        public R902SingleTagInvenInfo(byte[] SingleTagData) throws OpFailedException {
            option = SingleTagData[0];
            byte[] sb = new byte[2];
            System.arraycopy(SingleTagData, 1, sb, 0, 2);
            antflag = ReverseToShort(sb);
            byte[] tagdata2 = null, metadata2 = null;

            int taglengthindex2 = 3;
            // With metadata, bytes 3-4 hold the metadata flag and the metadata follows from byte
            // 5. With flag 0x06 (RSSI and antenna, 2 bytes), the tag data starts at 3 + 2 + 2 = 7.
            if ((option & 0x10) > 0) {
                sb = new byte[2];
                System.arraycopy(SingleTagData, 3, sb, 0, 2);
                r902mf = new R902MetadataFlag(sb);
                byte[] metadata = new byte[r902mf.MetaDataLenth()];
                System.arraycopy(SingleTagData, 5, metadata, 0, metadata.length);
                metadata2 = metadata;
                taglengthindex2 = 3 + (metadata.length + 2);
                metadata = null;
                sb = null;
            }

            // The tag data is whatever remains after the fixed fields, so a trailing byte here
            // would be read as part of the tag CRC.
            tagdata2 = new byte[SingleTagData.length - taglengthindex2];
            System.arraycopy(SingleTagData, taglengthindex2, tagdata2, 0, tagdata2.length);
            stag = r902mf == null ? new R902Taginfo(tagdata2, tagdata2.length)
                    : new R902Taginfo(tagdata2, tagdata2.length, metadata2, r902mf);
        }

        /**
         * Stamps the reading with the current time. Without metadata, the antenna, RSSI, count and
         * frequency come through as 0.
         */
        public TagReadData ToTagReadData() {
            if (stag != null) {
                return new TagReadData(stag.EPC(), stag.tagcrcbyte, stag.pcbyte, stag.AntennaId(), stag.TagReadCount(),
                        stag.Rssi(), stag.Frequency(), new Date(), 0);
            }
            return null;
        }
    }

    public class R902TagsInvenInfo {

        boolean sendlast;
        R902Taginfo[] stag;
        R902MetadataFlag r902mf;

        public int Count() {
            return stag.length;
        }

        public boolean SendLast() {
            return sendlast;
        }

        /**
         * Payload: 2-byte metadata flag, a last-packet byte, a tag count byte, then one record per
         * tag: metadata, a 2-byte big-endian tag-data length, and the tag data. Any exception
         * while parsing is rethrown as ReaderException UNDEFINE_EORROR with its message.
         */
        public R902TagsInvenInfo(byte[] tagsData) throws ReaderException {

            try {
                byte[] sb = new byte[2];
                System.arraycopy(tagsData, 0, sb, 0, 2);
                r902mf = new R902MetadataFlag(sb);
                // Any nonzero value sets sendlast.
                if (tagsData[2] == (byte) 0x00) {
                    sendlast = false;
                } else {
                    sendlast = true;
                }
                // The count byte is signed, so 0x80 and above give a negative size; that fails and
                // is wrapped like every other parse error.
                stag = new R902Taginfo[tagsData[3]];
                int taglengthindex2 = 4;
                byte[] tagdata2 = null, metadata2 = null;
                if (stag.length > 0) {
                    for (int m = 0; m < stag.length; m++) {
                        // Every record uses the same metadata size, taken from the one flag at the
                        // start. With flag 0x06 and one tag, bytes 4-5 are metadata, bytes 6-7 the
                        // length (e.g. 0x0010), and bytes 8-23 the tag data with a 12-byte EPC.
                        byte[] metadata = new byte[r902mf.MetaDataLenth()];
                        System.arraycopy(tagsData, taglengthindex2, metadata, 0, metadata.length);
                        metadata2 = metadata;
                        taglengthindex2 += metadata.length;
                        metadata = null;
                        sb = null;

                        sb = new byte[2];
                        System.arraycopy(tagsData, taglengthindex2, sb, 0, 2);
                        taglengthindex2 += 2;

                        tagdata2 = new byte[ReverseToShort(sb)];
                        System.arraycopy(tagsData, taglengthindex2, tagdata2, 0, tagdata2.length);
                        stag[m] = new R902Taginfo(tagdata2, tagdata2.length, metadata2, r902mf);
                        taglengthindex2 += tagdata2.length;

                    }
                }
            } catch (Exception ex) {
                throw new ReaderException(ERROR.UNDEFINE_EORROR, ex.getMessage());
            }

        }

        /**
         * Returns null, not an empty array, when the packet holds no tags.
         */
        public TagReadData[] ToTagReadData() {
            if (stag.length > 0) {
                TagReadData[] datas = new TagReadData[stag.length];
                for (int j = 0; j < stag.length; j++) {
                    datas[j] = new TagReadData(stag[j].EPC(), stag[j].tagcrcbyte, stag[j].pcbyte,
                            stag[j].AntennaId(), stag[j].TagReadCount(), stag[j].Rssi(), stag[j].Frequency(),
                            new Date(), 0);
                }
                return datas;
            }
            return null;
        }
    }

    public class R902Filter {
        FilterBankE fbank;
        int startaddr;
        int selectdatalength;
        byte[] selectdata;

        /**
         * Matches on the tag ID bank at fixed start 0x20; selectdatalen is a bit count, like in
         * the other constructors.
         */
        public R902Filter(byte[] tagid_Selectdata, int selectdatalen) {
            fbank = FilterBankE.TagIDFilterBank;
            startaddr = 0x20;
            selectdata = tagid_Selectdata;
            selectdatalength = selectdatalen;
        }

        public R902Filter(FilterBankE bank, int startaddress, byte[] selectdata_bytes, int selectdatalen) {
            fbank = bank;
            startaddr = startaddress;
            selectdata = selectdata_bytes;
            selectdatalength = selectdatalen;
        }

        /**
         * A null filter means no filtering. An inverted filter or the RESERVED bank throws
         * PARAMS_EORROR, and EPC, TID and USER map to their filter banks.
         */
        public R902Filter(Gen2TagFilter tagfilter) throws OpFailedException {
            if (tagfilter == null) {
                fbank = FilterBankE.NoFilterBank;
            } else {
                if (tagfilter.invert) {
                    throw new OpFailedException(ERROR.PARAMS_EORROR, "invert unsupported");
                }
                Gen2.MemBankE membank = (Gen2.MemBankE) tagfilter.GetAttribe();
                switch (membank) {
                    case RESERVED:
                        throw new OpFailedException(ERROR.PARAMS_EORROR, "RESERVED unsupported");
                    case EPC:
                        fbank = FilterBankE.EPCFilterBank;
                        break;
                    case TID:
                        fbank = FilterBankE.TIDFilterBank;
                        break;
                    case USER:
                        fbank = FilterBankE.USERFilterBank;
                        break;
                }

                startaddr = tagfilter.Filteraddress();
                selectdatalength = tagfilter.Filterlength();
                selectdata = tagfilter.FilterData();
            }
        }

        /**
         * TID and USER map back to their banks, and every other bank, including TagIDFilterBank,
         * becomes EPC. Returns null when there is no filter.
         */
        public Gen2TagFilter To_ModuleTech_Type() {
            Gen2.MemBankE membank = Gen2.MemBankE.EPC;
            if (fbank != FilterBankE.NoFilterBank) {
                switch (fbank) {
                    case TIDFilterBank:
                        membank = Gen2.MemBankE.TID;
                        break;
                    case USERFilterBank:
                        membank = Gen2.MemBankE.USER;
                        break;
                }

                return new Gen2TagFilter(membank, startaddr, selectdata, selectdatalength);
            } else {
                return null;
            }
        }

        public FilterBankE FBank() {
            return fbank;
        }

        /**
         * Encoded as the start address in 4 big-endian bytes, the bit length in one byte, then the
         * data rounded up to whole bytes, with at least one. A 20-bit filter takes 3 data bytes,
         * so 8 bytes in all; with no filter, the result is empty.
         */
        public byte[] To_CmdData() throws OpFailedException {
            if (fbank == FilterBankE.NoFilterBank) {
                return new byte[0];
            } else {
                byte rdata[];
                int databytes = (selectdatalength % 8 == 0) ? selectdatalength / 8 : (selectdatalength / 8 + 1);
                if (databytes == 0)
                    databytes++;
                rdata = new byte[databytes + 5];
                // selectdata must hold at least the rounded byte count, or PARAMS_EORROR is
                // thrown; extra bytes are left out.
                if (selectdata.length >= rdata.length - 5) {
                    rdata[0] = (byte) ((startaddr & 0xFF000000) >> 24);
                    rdata[1] = (byte) ((startaddr & 0x00FF0000) >> 16);
                    rdata[2] = (byte) ((startaddr & 0x0000FF00) >> 8);
                    rdata[3] = (byte) ((startaddr & 0x000000FF));
                    rdata[4] = (byte) selectdatalength;
                    for (int j = 5; j < rdata.length; j++) {
                        rdata[j] = selectdata[j - 5];
                    }
                    return rdata;
                }
                throw new OpFailedException(ERROR.PARAMS_EORROR, "filter data lengh error");
            }
        }
    }

    public class R902MetadataFlag {

        int metadatalength;
        int metadataflag;

        public int MetaDataLenth() {
            return metadatalength;
        }

        boolean tagreadcount;

        public boolean TagReadDataCount() {
            return tagreadcount;
        }

        boolean rssi;

        public boolean Rssi() {
            return rssi;
        }

        boolean antenaid;

        public boolean AntennaID() {
            return antenaid;
        }

        boolean frequency;

        public boolean Frequency() {
            return frequency;
        }

        /**
         * Decodes the flag bits into presence booleans and the total metadata size: 0x08 frequency
         * (4 bytes), 0x04 antenna (1), 0x02 RSSI (1), 0x01 read count (2). Flag 0x0F gives 8
         * bytes, and 0x06 gives 2.
         */
        private void Sign_MetaH() {
            metadatalength = 0;
            for (int j = 0; j < 4; j++) {
                int q = ((0x08 >> j) & metadataflag);
                switch (j) {
                    case 0:
                        if (q > 0) {
                            frequency = true;
                            metadatalength += 4;
                        } else {
                            frequency = false;
                        }
                        break;
                    case 1:
                        if (q > 0) {
                            antenaid = true;
                            metadatalength += 1;
                        } else {
                            antenaid = false;
                        }
                        break;
                    case 2:
                        if (q > 0) {
                            rssi = true;
                            metadatalength += 1;
                        } else {
                            rssi = false;
                        }
                        break;
                    case 3:
                        if (q > 0) {
                            tagreadcount = true;
                            metadatalength += 2;
                        } else {
                            tagreadcount = false;
                        }
                        break;
                }
            }
        }

        public R902MetadataFlag(int metaflag) {
            metadataflag = metaflag;
            Sign_MetaH();
        }

        /**
         * Reads the flag big-endian from two bytes.
         */
        public R902MetadataFlag(byte[] sbb) throws OpFailedException {
            metadataflag = ReverseToShort(sbb);
            Sign_MetaH();
        }

        /**
         * Writes the flag back as 2 big-endian bytes, the same order the byte[] constructor reads.
         */
        public byte[] To_CmdData() {
            byte[] sbb = new byte[2];
            sbb[1] = (byte) (metadataflag & 0x00FF);
            sbb[0] = (byte) ((metadataflag & 0xFF00) >> 8);
            return sbb;
        }

        public Byte[] To_CmdData_Byte() {
            byte[] b_sbb = To_CmdData();
            Byte[] sbb = new Byte[b_sbb.length];
            for (int j = 0; j < b_sbb.length; j++) {
                sbb[j] = b_sbb[j];
            }
            return sbb;
        }
    }

    public class R902Taginfo {

        byte tagcrcbyte[];
        byte pcbyte[];
        byte tagidbyte[];
        int tagidlength;

        int tagreadcount;
        int frequcency;
        R902TagMeta r902tm;

        /**
         * Joins the two tag CRC bytes big-endian; PC() joins the PC bytes the same way.
         */
        public short CRC() {
            int cb1 = tagcrcbyte[0];
            cb1 &= 0xFF;
            cb1 <<= 8;
            int cb2 = cb1 | (tagcrcbyte[1] & 0xFF);
            return (short) cb2;
        }

        public short PC() {
            int pcb1 = pcbyte[0];
            pcb1 &= 0xFF;
            pcb1 <<= 8;
            int pcb2 = pcb1 | (pcbyte[1] & 0xFF);
            return (short) pcb2;
        }

        public int Frequency() {
            return this.frequcency;
        }

        public int AntennaId() {
            return r902tm.antennaid;
        }

        public int Rssi() {
            return r902tm.rssi;
        }

        public int EPCLength() {
            return tagidlength;
        }

        public byte[] EPC() {
            return tagidbyte;
        }

        public int TagReadCount() {
            return tagreadcount;
        }

        /**
         * Tag data layout: 2-byte PC, EPC of length - 4 bytes, 2-byte CRC. 16 bytes give a 12-byte
         * EPC. A length below 4 fails with a negative array size.
         */
        public R902Taginfo(byte[] tagbs, int length) {
            r902tm = new R902TagMeta();
            tagidlength = length - 4;
            pcbyte = new byte[2];
            System.arraycopy(tagbs, 0, pcbyte, 0, 2);
            tagidbyte = new byte[tagidlength];
            System.arraycopy(tagbs, 2, tagidbyte, 0, tagidlength);
            tagcrcbyte = new byte[2];
            System.arraycopy(tagbs, tagidlength + 2, tagcrcbyte, 0, 2);
        }

        public R902Taginfo(byte[] tagbs, int length, byte[] metadata2, R902MetadataFlag tagMetaDataFlag)
                throws OpFailedException {
            r902tm = new R902TagMeta();
            tagidlength = length - 4;
            pcbyte = new byte[2];
            System.arraycopy(tagbs, 0, pcbyte, 0, 2);
            tagidbyte = new byte[tagidlength];
            System.arraycopy(tagbs, 2, tagidbyte, 0, tagidlength);
            tagcrcbyte = new byte[2];
            System.arraycopy(tagbs, tagidlength + 2, tagcrcbyte, 0, 2);
            // Metadata is read in the order read count (2 bytes, big-endian), RSSI, antenna,
            // frequency (4 bytes, little-endian through ReverseToInt), each only if its flag is
            // set. The index starts at 2 only when the count is present.
            int metadataindex = 2;
            if (tagMetaDataFlag.TagReadDataCount()) {
                r902tm.tagreadcountbyte = new byte[2];
                System.arraycopy(metadata2, 0, r902tm.tagreadcountbyte, 0, 2);
                tagreadcount = ReverseToShort(r902tm.tagreadcountbyte);
            } else {
                metadataindex = 0;
            }

            if (tagMetaDataFlag.Rssi()) {
                r902tm.rssi = metadata2[metadataindex];
                metadataindex += 1;
            }
            if (tagMetaDataFlag.AntennaID()) {
                r902tm.antennaid = metadata2[metadataindex];
                metadataindex += 1;
            }
            if (tagMetaDataFlag.Frequency()) {
                r902tm.frequencybyte = new byte[4];
                System.arraycopy(metadata2, metadataindex, r902tm.frequencybyte, 0, 4);
                frequcency = ReverseToInt(r902tm.frequencybyte);
            }
        }
    }

    /**
     * Bit values matching those decoded by R902MetadataFlag.Sign_MetaH.
     */
    public enum MetadataFlagE {
        MetadataFlag_TagReadCount(0x01), MetadataFlag_RSSI(0x02), MetadataFlag_AntenaID(0x04), MetadataFlag_Frequency(
                0x08);

        int value;

        MetadataFlagE(int r) {
            value = r;
        }
    }

    /**
     * ORed into the option byte; 0x10 is also the bit the reply parsers test to find a metadata
     * block.
     */
    public enum InventoryWay {
        Single(0x10), Mulit(00);

        int value;

        InventoryWay(int r) {
            value = r;
        }
    }

    /**
     * Raw metadata fields of one tag reading; fields stay null or 0 when their flag is absent.
     */
    public class R902TagMeta {
        public byte[] frequencybyte;
        public byte[] tagreadcountbyte;
        public byte rssi;
        public byte antennaid;

        public R902TagMeta(byte[] rfb, byte[] trcb, byte rb, byte ab) {
            frequencybyte = rfb;
            tagreadcountbyte = trcb;
            rssi = rb;
            antennaid = ab;
        }

        public R902TagMeta() {
        }
    }

    public class R902InventorySendData {

        int option;
        short antflag;
        R902Filter r902filter;
        R902MetadataFlag r902metaflag;
        int timeout;

        public R902InventorySendData(int tagstimeout, R902Filter filter, R902MetadataFlag metaflag) {
            timeout = tagstimeout;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            r902filter = filter;
            r902metaflag = metaflag;
        }

        /**
         * The option byte combines the inventory way (0x10 or 0) with the filter bank code in the
         * low bits.
         */
        public R902InventorySendData(int tagstimeout, R902Filter filter, R902MetadataFlag meataflag, int toUseant,
                InventoryWay inventoryway) {
            timeout = tagstimeout;
            option = inventoryway.value;

            if (filter == null) {
                option |= FilterBankE.NoFilterBank.value;
            } else {
                option |= filter.FBank().value;
            }
            r902filter = filter;
            antflag = (short) toUseant;
            r902metaflag = meataflag;
        }

        public R902InventorySendData(int tagstimeout, R902Filter filter) {
            timeout = tagstimeout;
            r902filter = filter;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            r902metaflag = null;
        }

        public R902InventorySendData(int tagstimeout) {
            timeout = tagstimeout;
            r902filter = null;
            r902metaflag = null;
            option = FilterBankE.NoFilterBank.value;
        }

        /**
         * Timeout as 2 big-endian bytes, the option byte, two zero bytes, then the metadata flag
         * and filter bytes when present. A timeout of 1000 with neither gives {0x03, 0xE8, 0x00,
         * 0x00, 0x00}; a timeout above 0xFFFF loses its upper bits.
         */
        public byte[] To_CmdData() throws OpFailedException {
            List<Byte> lb = new ArrayList<Byte>();
            Byte[] b_temp = new Byte[2];
            b_temp[0] = (byte) ((0xFF00 & timeout) >> 8);
            b_temp[1] = (byte) (0x00FF & timeout);
            lb.addAll(Arrays.asList(b_temp));
            b_temp = null;
            lb.add((byte) option);
            lb.add((byte) 0x0);
            lb.add((byte) 0x0);

            if (r902metaflag != null) {
                lb.addAll(Arrays.asList(Get_ByteArrary(r902metaflag.To_CmdData())));
            }
            if (r902filter != null) {
                lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
            }
            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() throws OpFailedException {
            byte[] b_temp = To_CmdData();
            Byte[] tempb = new Byte[b_temp.length];
            for (int j = 0; j < b_temp.length; j++)
                tempb[j] = b_temp[j];
            return tempb;
        }
    }

    public class R902InventoryRevData {

        byte option;
        short antflag;
        int tagcnt;

        public int TagCount() {
            return tagcnt;
        }

        /**
         * Reads the option byte, the big-endian antenna flag and a tag count from byte 3; the
         * count is signed, so 0x80 and above come out negative.
         */
        public R902InventoryRevData(byte[] revdata) {
            option = revdata[0];
            byte[] temps = new byte[2];
            System.arraycopy(revdata, 1, temps, 0, 2);
            antflag = (short) (((temps[0] & 0xFF) << 8) | (temps[1] & 0xFF));
            tagcnt = revdata[3];
        }

    }

    public class R902FetTags {

        R902MetadataFlag r902metaflag;
        int option;

        public R902FetTags(int metaflag) {
            r902metaflag = new R902MetadataFlag(metaflag);
        }

        /**
         * 3 bytes: the metadata flag big-endian, then the option byte, which is 0 unless the field
         * is set.
         */
        public byte[] To_CmdData() {
            List<Byte> lb = new ArrayList<Byte>();
            lb.addAll(Arrays.asList(r902metaflag.To_CmdData_Byte()));
            lb.add((byte) option);
            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() {
            byte[] b_temp = To_CmdData();
            Byte[] tempb = new Byte[b_temp.length];
            for (int j = 0; j < b_temp.length; j++)
                tempb[j] = b_temp[j];
            return tempb;
        }
    }

    public class R902OpSendData {

        OpType ot;
        int option;
        int timeout;
        int startblk;
        int blkcnt;
        int datalength;
        byte[] data;

        Gen2.MemBankE bank;
        R902Filter r902filter;
        R902MetadataFlag r902metaflag;

        byte[] password;

        short mask;
        short action;

        short antflag;

        /**
         * Each constructor fixes one OpType, and To_CmdData chooses the layout by it. The password
         * array is written as given in every layout, so it must not be null.
         */
        public R902OpSendData(int tagstimeout, Gen2.MemBankE membank, int startblock, int blockcount,
                R902Filter filter, R902MetadataFlag metaflag, byte[] rpassword) {
            ot = OpType.ReadBank;
            bank = membank;
            timeout = tagstimeout;
            startblk = startblock;
            blkcnt = blockcount;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            r902filter = filter;
            r902metaflag = metaflag;
            password = rpassword;
        }

        public R902OpSendData(int tagstimeout, byte[] epc, R902Filter filter, R902MetadataFlag metaflag,
                byte[] rpassword, WriteWayE way) {
            ot = OpType.WriteEPC;
            timeout = tagstimeout;
            startblk = 2;
            blkcnt = epc.length;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            // The write mode sets 0x80 (BlockWrite) or nothing, next to the filter bank code in
            // the low bits.
            option |= (byte) way.value;
            r902filter = filter;
            r902metaflag = metaflag;
            password = rpassword;
            data = epc;
        }

        public R902OpSendData(int tagstimeout, Gen2.MemBankE membank, int startblock, byte[] psdata, R902Filter filter,
                R902MetadataFlag metaflag, byte[] rpassword, WriteWayE way) {
            ot = OpType.WrtieBank;
            timeout = tagstimeout;
            startblk = startblock;
            bank = membank;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            option |= (byte) way.value;
            r902filter = filter;
            r902metaflag = metaflag;
            password = rpassword;
            data = psdata;
            datalength = psdata.length;
        }

        public R902OpSendData(int tagstimeout, R902Filter filter, byte[] rpassword, short lockmask, short lockaction) {
            ot = OpType.LockBank;
            timeout = tagstimeout;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            r902filter = filter;
            password = rpassword;
            mask = lockmask;
            action = lockaction;
        }

        public R902OpSendData(int tagstimeout, R902Filter filter, byte[] rpassword) {
            ot = OpType.KillTag;
            timeout = tagstimeout;
            if (filter == null) {
                option = FilterBankE.NoFilterBank.value;
            } else {
                option = filter.FBank().value;
            }
            r902filter = filter;
            password = rpassword;
        }

        /**
         * Every layout starts with the same 5-byte header as the inventory request: 2 timeout
         * bytes, the option byte, two zero bytes. The fields after it depend on the operation.
         */
        public byte[] To_CmdData() throws OpFailedException {
            List<Byte> lb = new ArrayList<Byte>();
            Byte[] b_temp = new Byte[2];
            b_temp[0] = (byte) ((0xFF00 & timeout) >> 8);
            b_temp[1] = (byte) (0x00FF & timeout);
            lb.addAll(Arrays.asList(b_temp));
            b_temp = null;
            lb.add((byte) option);
            lb.add((byte) 0x0);
            lb.add((byte) 0x0);

            switch (this.ot) {
                case WriteEPC:
                    if (r902metaflag != null) {
                        lb.addAll(Arrays.asList(r902metaflag.To_CmdData_Byte()));
                    }
                    // The word count is the data length divided by 2.
                    lb.add((byte) (data.length / 2));
                    lb.addAll(Arrays.asList(Get_ByteArrary(data)));
                    lb.addAll(Arrays.asList(Get_ByteArrary(password)));
                    if (r902filter != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
                    }
                    break;
                case WrtieBank:
                    if (r902metaflag != null) {
                        lb.addAll(Arrays.asList(r902metaflag.To_CmdData_Byte()));
                    }
                    lb.add((byte) (data.length / 2));
                    lb.addAll(Arrays.asList(Get_ByteArrary(data)));
                    // The bank is sent as its ordinal, so reordering Gen2.MemBankE changes the
                    // byte sent to the module.
                    lb.add((byte) bank.ordinal());
                    lb.addAll(Arrays.asList(new Byte[] { (byte) ((0xFF000000 & startblk) >> 24),
                            (byte) ((0x00FF0000 & startblk) >> 16), (byte) ((0x0000FF00 & startblk) >> 8),
                            (byte) ((0x000000FF & startblk)), }));
                    lb.addAll(Arrays.asList(Get_ByteArrary(password)));
                    if (r902filter != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
                    }
                    break;
                // Example with timeout 500, no metadata or filter, start block 2, 6 blocks: 01 F4
                // 00 00 00, the bank ordinal, 00 00 00 02, 06, then 4 password bytes, for 15 bytes
                // in all.
                case ReadBank:
                    if (r902metaflag != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902metaflag.To_CmdData())));
                    }
                    lb.add((byte) bank.ordinal());
                    lb.addAll(Arrays.asList(new Byte[] { (byte) ((0xFF000000 & startblk) >> 24),
                            (byte) ((0x00FF0000 & startblk) >> 16), (byte) ((0x0000FF00 & startblk) >> 8),
                            (byte) ((0x000000FF & startblk)), }));
                    lb.add((byte) blkcnt);
                    lb.addAll(Arrays.asList(Get_ByteArrary(password)));
                    if (r902filter != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
                    }
                    break;
                // Lock sends no metadata: password, then the mask and the action as 2 big-endian
                // bytes each, then the filter.
                case LockBank:
                    lb.addAll(Arrays.asList(Get_ByteArrary(password)));
                    lb.addAll(Arrays.asList(new Byte[] { (byte) ((0xFF00 & mask) >> 8), (byte) (0x00FF & mask) }));
                    lb.addAll(Arrays.asList(new Byte[] { (byte) ((0xFF00 & action) >> 8), (byte) (0x00FF & action) }));
                    if (r902filter != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
                    }
                    break;
                // Kill sends the password and one zero byte ahead of the filter.
                case KillTag:
                    lb.addAll(Arrays.asList(Get_ByteArrary(password)));
                    lb.add((byte) 0x0);
                    if (r902filter != null) {
                        lb.addAll(Arrays.asList(Get_ByteArrary(r902filter.To_CmdData())));
                    }
                    break;
            }

            return CollectionTobyteArray(lb);
        }

        public Byte[] To_CmdData_Byte() throws OpFailedException {
            byte[] b_temp = To_CmdData();
            Byte[] tempb = new Byte[b_temp.length];
            for (int j = 0; j < b_temp.length; j++)
                tempb[j] = b_temp[j];
            return tempb;
        }
    }

    public class R902ReadMemOpRevData {

        R902TagMeta r902tm;
        byte[] bufstate;
        boolean sendend;

        public boolean SendEnd() {
            return sendend;
        }

        int option;
        short antflag;
        int frequency;
        byte[] metadata;
        R902MetadataFlag r902mf;
        byte[] readata;

        public byte[] ReadData() {
            return readata;
        }

        /**
         * Packs the read bytes into big-endian 16-bit words; an odd final byte becomes a high byte
         * with a zero low byte. {0x12, 0x34, 0x56} gives {0x1234, 0x5600}.
         */
        public short[] To_UReadData() {
            short[] us1 = new short[readata.length % 2 == 0 ? readata.length / 2 : readata.length / 2 + 1];
            for (int j = 0; j < readata.length; j += 2) {
                us1[j / 2] = (short) (0xFF & readata[j]);
                us1[j / 2] <<= 8;
                if (j < readata.length - 1) {
                    us1[j / 2] |= (short) (0xFF & readata[j + 1]);
                }
            }
            return us1;
        }

        /**
         * Payload: 2 state bytes, option byte, 2-byte big-endian antenna flag, an optional
         * metadata block, then the memory data to the end. The raw payload and the extracted data
         * are printed to standard output as hex.
         */
        public R902ReadMemOpRevData(byte[] readmemdata) throws ReaderException {
            try {
                int beginindex = 0;
                System.out.println("Revd:");
                String buf = "";
                for (int j = 0; j < readmemdata.length; j++) {
                    buf += Functional.byte_HexString(readmemdata[j]) + " ";
                }
                System.out.println(buf);

                bufstate = new byte[2];
                System.arraycopy(readmemdata, 0, bufstate, 0, 2);
                // A first state byte of 0xFF sets sendend.
                if ((bufstate[0] & 0xFF) == 0xFF) {
                    sendend = true;
                } else {
                    sendend = false;
                }

                option = readmemdata[2];
                byte[] bs = new byte[2];
                System.arraycopy(readmemdata, 3, bs, 0, 2);
                antflag = ReverseToShort(bs);

                beginindex = 5;
                // Metadata order here is read count, RSSI, antenna, frequency, the same as
                // R902Taginfo.
                if ((option & 0x10) != 0) {
                    r902tm = new R902TagMeta();
                    byte[] bs1 = new byte[2];
                    System.arraycopy(readmemdata, beginindex, bs1, 0, 2);
                    r902mf = new R902MetadataFlag(bs1);
                    metadata = new byte[r902mf.MetaDataLenth()];
                    System.arraycopy(readmemdata, beginindex + 2, metadata, 0, metadata.length);
                    int p = 0;
                    if (r902mf.TagReadDataCount()) {
                        r902tm.tagreadcountbyte = new byte[2];
                        System.arraycopy(metadata, 0, r902tm.tagreadcountbyte, 0, 2);
                        frequency = ReverseToShort(r902tm.tagreadcountbyte);
                        p += 2;
                    }
                    if (r902mf.Rssi()) {
                        r902tm.rssi = metadata[p];
                        p++;
                    }

                    if (r902mf.AntennaID()) {
                        r902tm.antennaid = metadata[p];
                        p++;
                    }
                    if (r902mf.Frequency()) {
                        r902tm.frequencybyte = new byte[4];
                        System.arraycopy(metadata, p, r902tm.frequencybyte, 0, 4);
                        frequency = ReverseToInt(r902tm.frequencybyte);
                        p += 4;
                    }
                    beginindex += 2;
                }
                // With no metadata the data starts at byte 5, so a 9-byte payload gives 4 data
                // bytes. With flag 0x06 it starts at 5 + 2 + 2 = 9.
                readata = new byte[readmemdata.length - beginindex - (metadata == null ? 0 : metadata.length)];

                System.arraycopy(readmemdata, beginindex + (metadata == null ? 0 : metadata.length), readata, 0,
                        readata.length);

                System.out.println("Revd:");
                buf = "";
                for (int j = 0; j < readata.length; j++) {
                    buf += Functional.byte_HexString(readata[j]) + " ";
                }
                System.out.println(buf);
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                throw new ReaderException(ERROR.UNDEFINE_EORROR, ex.getMessage());
            }
        }

    }

    public class R902WriteOpRevData {

        byte option;
        short antflag;
        int frequcency;
        R902TagMeta r902tm;
        R902MetadataFlag r902mf;
        byte[] metadata;

        /**
         * Payload: option byte, then a 2-byte big-endian antenna flag. When option bit 0x10 is
         * set, a 2-byte flag follows and the metadata starts at byte 5.
         */
        public R902WriteOpRevData(byte[] writedata) throws OpFailedException {
            option = writedata[0];
            byte[] temps = new byte[2];
            System.arraycopy(writedata, 1, temps, 0, 2);
            antflag = (short) (((temps[0] & 0xFF) << 8) | (temps[1] & 0xFF));
            if ((option & 0x10) != 0) {
                byte[] bs = new byte[2];
                System.arraycopy(writedata, 3, bs, 0, 2);
                r902mf = new R902MetadataFlag(bs);
                metadata = new byte[r902mf.MetaDataLenth()];
                System.arraycopy(writedata, 5, metadata, 0, metadata.length);
                r902tm = new R902TagMeta();
                r902tm.frequencybyte = new byte[4];
                int m = 0;
                // This parser reads metadata in the order frequency (big-endian), RSSI, antenna,
                // read count, which is not the order R902Taginfo and R902ReadMemOpRevData use.
                if (r902mf.Frequency()) {
                    System.arraycopy(metadata, 0, r902tm.frequencybyte, 0, 4);
                    frequcency = ((r902tm.frequencybyte[0] & 0xFF) << 24)
                            | ((r902tm.frequencybyte[1] & 0xFF) << 16)
                            | ((r902tm.frequencybyte[2] & 0xFF) << 8)
                            | (r902tm.frequencybyte[3] & 0xFF);
                    m += 4;
                }

                if (r902mf.Rssi()) {
                    r902tm.rssi = metadata[m];
                    m++;
                }

                if (r902mf.AntennaID()) {
                    r902tm.antennaid = metadata[m];
                    m++;
                }

                if (r902mf.TagReadDataCount()) {
                    r902tm.tagreadcountbyte = new byte[2];
                    System.arraycopy(metadata, m, r902tm.tagreadcountbyte, 0, 2);
                }
            }
        }
    }

    public enum OpType {
        WriteEPC, WrtieBank, ReadBank, LockBank, KillTag
    }

    public enum WriteWayE {
        /**
         * ORed into the option byte of the write requests.
         */
        WordWrite(0x00), BlockWrite(0x80);

        int value;

        WriteWayE(int r) {
            value = r;
        }
    }

    public enum SaveDiskWayE {
        LessTags(0x00), MoreTags(0x01);

        int value;

        SaveDiskWayE(int r) {
            value = r;
        }
    }

    public enum FilterBankE {
        /**
         * Filter bank codes sent in the low bits of the option byte.
         */
        NoFilterBank(0x00), TagIDFilterBank(0x01), TIDFilterBank(0x02), USERFilterBank(0x03), EPCFilterBank(0x04);

        int value;

        FilterBankE(int r) {
            value = r;
        }
    }

    // 模块返回的状态值-------------
    public enum StatusE {
        /**
         * HIGH_RETURN is 0xFF, so lookups must pass the status masked with 0xff; a signed -1 finds
         * nothing.
         */
        OK(0x00), NO_TAG_FOUND(0x01), OPTION_ERROR(0x02), HIGH_RETURN(0xFF),

        TAG_UNSPPORTED_OR_POWER_LOW(0x20), OVER_MEMORY_OR_PC_ERROR(0x21), TAG_LOCKED(0x22),

        OPFAILED(0x30), ONLY_WRITED_PC(0x31),

        PASSWORD_ERROR_OR_TAG_NO_RESPONE(0x50);

        int value;

        StatusE(int r) {
            value = r;
        }

        static Map<Integer, StatusE> hash = new HashMap<Integer, StatusE>();

        private static void initEnumHash() {
            for (StatusE p : values()) {
                hash.put(p.value, p);
            }
        }

        /**
         * Fills the map on the first call and returns null for codes without a constant.
         */
        public static StatusE getEnumItem(int i) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(i);
        }

    }

    public enum WFLASH_StatusE {
        /**
         * Status codes that getError applies only to WriteFlash replies.
         */
        COMMAND_ERROR(0x01), ADDRESS_ERROR(0x02), WFLASH_ERROR(0x03);

        int value;

        WFLASH_StatusE(int r) {
            value = r;
        }

        static Map<Integer, WFLASH_StatusE> hash = new HashMap<Integer, WFLASH_StatusE>();

        private static void initEnumHash() {
            for (WFLASH_StatusE p : values()) {
                hash.put(p.value, p);
            }
        }

        public static WFLASH_StatusE getEnumItem(int i) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(i);
        }
    }

    public enum RFLASH_StatusE {
        /**
         * Status codes that getError applies only to ReadFlash replies.
         */
        ADDRESS_ERROR(0x02), READLENGTH_ERROR(0x03);

        int value;

        RFLASH_StatusE(int r) {
            value = r;
        }

        static Map<Integer, RFLASH_StatusE> hash = new HashMap<Integer, RFLASH_StatusE>();

        private static void initEnumHash() {
            for (RFLASH_StatusE p : values()) {
                hash.put(p.value, p);
            }
        }

        public static RFLASH_StatusE getEnumItem(int i) {
            if (hash.size() == 0)
                initEnumHash();
            return hash.get(i);
        }
    }

    // 模块返回的指令参数
    public class R902DataCmdReturn {
        private int headercode;
        private int datalength;
        private int command;
        /**
         * -1 until GetData runs, so Status() returns null before any frame has been parsed.
         */
        private int status = -1;
        private byte sdata;
        private boolean onebyte;
        private byte[] data;
        public StatusE Status(){
            return StatusE.getEnumItem(status);
        }

        public int DataLength() {
            return datalength;
        }

        public byte SData() {
            return sdata;
        }

        public byte[] Data() {
            return data;
        }

        private byte[] cmdcrc;

        /**
         * Splits a full reply frame: the length byte is masked to 0-255, the status is byte 3, the
         * data starts at byte 4, and the last two bytes are the CRC.
         */
        public void GetData(byte[] buf) {
            cmdcrc = new byte[2];
            headercode = buf[0];
            datalength = buf[1]&0xff;
            command = buf[2];
            status = buf[3];
            // A length of 1 also fills sdata; a length of 0 leaves data null and sdata 0.
            if (datalength == 1) {
                sdata = buf[4];
                data = new byte[1];
                data[0] = sdata;
                onebyte = true;
            } else if (datalength > 1) {
                data = new byte[datalength];
                System.arraycopy(buf, 4, data, 0, datalength);
                onebyte = false;
            } else {
                sdata = (byte) 0;
                data = null;
            }
            cmdcrc[0] = buf[buf.length - 2];
            cmdcrc[1] = buf[buf.length - 1];
        }
    }

    public class R902GPIO {
        short gpis;
        short gpos;
        short psetflg;

        public short GPIs() {
            return gpis;
        }

        /**
         * Accepts 0 to 15; outside that range it throws PARAMS_EORROR. The mask is 1 shifted once
         * per step from 1 to index - 1, so index 3 tests 0x0004.
         */
        public boolean Getthis(int index) throws ReaderException {
            if (index >= 0 && index <= 15) {
                boolean isHigh = false;
                int j = 1;
                for (int k = 1; k < index; k++) {
                    j = j << 1;
                }
                if ((gpis & j) != 0)
                    isHigh = true;
                else
                    isHigh = false;
                return isHigh;
            }
            throw new ReaderException(ERROR.PARAMS_EORROR, "gpio:0-15");
        }

        /**
         * Targets one pin: psetflg gets bit id - 1, and gpos gets the same bit when set_to is
         * true, otherwise 0. id 3 gives 0x0004.
         */
        public R902GPIO(int id, boolean set_to) {
            psetflg = 1;
            for (int k = 1; k < id; k++) {
                psetflg = (short) (psetflg << 1);
            }
            if (set_to) {
                gpos = psetflg;
            } else {
                gpos = 0;
            }
        }

        /**
         * Sets a gpos bit ID - 1 for each high pin; psetflg stays 0.
         */
        public R902GPIO(GPioPin[] pins) {
            int m = 0;
            int all = 0;
            for (m = 0; m < pins.length; m++) {
                if (pins[m].High()) {
                    all |= (1 << (pins[m].ID() - 1));
                }
            }
            gpos = (short) all;
        }

        /**
         * Takes the whole output word as given; psetflg stays 0, since masking a zero changes
         * nothing.
         */
        public R902GPIO(int allstate) {
            gpos = (short) allstate;
            psetflg &= 0x0000FFFF;
        }

        /**
         * Reads the input states big-endian from two bytes.
         */
        public R902GPIO(byte[] iobs) throws OpFailedException {
            gpis = ReverseToShort(iobs);
        }

        /**
         * 4 bytes: the select flags then the output states, each big-endian.
         */
        public byte[] To_CmdData() {
            byte[] gpiobs = new byte[4];
            gpiobs[0] = (byte) ((psetflg & 0xFF00) >> 8);
            gpiobs[1] = (byte) (psetflg & 0x00FF);
            gpiobs[2] = (byte) ((gpos & 0xFF00) >> 8);
            gpiobs[3] = (byte) (gpos & 0x00FF);
            return gpiobs;
        }

        public Byte[] To_CmdData_Byte() {
            byte[] bs_ = To_CmdData();
            Byte[] b = new Byte[bs_.length];
            for (int m = 0; m < b.length; m++) {
                b[m] = bs_[m];
            }
            return b;
        }

        /**
         * Expands the input word into 16 pins with IDs 1 to 16; pin i + 1 is high when bit i is
         * set.
         */
        public GPioPin[] To_ModuleTech_Type() {
            GPioPin[] pins = new GPioPin[16];
            int i = 0;
            boolean high;
            int j = 1;
            for (i = 0; i < 16; i++) {
                j = 1 << i;
                if ((gpis & j) != 0)
                    high = true;
                else
                    high = false;
                pins[i] = new GPioPin(i + 1, high);
            }
            return pins;
        }
    }

}
