/* Stand-in for the reader SDK's network link: a TCP connection to "host:port". */
package com.communication.imp;

import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.norrilin.DataEvent;
import com.norrilin.EventSourceObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class NetPort implements Communication {
    private final String addr;
    private final String host;
    private final int port;
    private final EventSourceObject events = new EventSourceObject();
    private Socket socket;
    private int readTimeout = 4000;
    private int writeTimeout = 4000;

    public NetPort(String addr) throws Exception {
        int colon = addr.lastIndexOf(':');
        if (colon <= 0) {
            throw new IllegalArgumentException("host:port expected: " + addr);
        }
        this.addr = addr;
        this.host = addr.substring(0, colon);
        this.port = Integer.parseInt(addr.substring(colon + 1));
    }

    @Override
    public Object Comm_EventObject() {
        return events;
    }

    @Override
    public boolean Comm_Open() throws CommunicationException {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), writeTimeout);
            socket.setSoTimeout(readTimeout);
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
        events.notifies(new DataEvent("STATE_CONNECT"));
        return true;
    }

    @Override
    public void Comm_Close() throws CommunicationException {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
        events.notifies(new DataEvent("STATE_DISCONNECT"));
    }

    /** Reads nLength bytes; with nLength 0, what has arrived (waiting up to the read timeout). */
    @Override
    public int Comm_Read(byte[] bData, int nOffset, int nLength) throws CommunicationException {
        try {
            InputStream in = open().getInputStream();
            if (nLength == 0) {
                int n = in.read(bData, nOffset, bData.length - nOffset);
                int count = Math.max(n, 0);
                while (count < bData.length - nOffset && in.available() > 0) {
                    count += in.read(bData, nOffset + count, Math.min(in.available(), bData.length - nOffset - count));
                }
                return count;
            }
            int count = 0;
            while (count < nLength) {
                int n = in.read(bData, nOffset + count, nLength - count);
                if (n < 0) {
                    break;
                }
                count += n;
            }
            return count;
        } catch (SocketTimeoutException e) {
            throw new CommunicationException("read timeout");
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
    }

    @Override
    public int Comm_Write(byte[] bData, int nOffset, int nLength) throws CommunicationException {
        try {
            open().getOutputStream().write(bData, nOffset, nLength);
            return nLength;
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
    }

    @Override
    public void Comm_SetBaudRate(int baudRate) {
    }

    @Override
    public int Comm_GetBaudRate() {
        return 0;
    }

    @Override
    public void Comm_SetReadTimeout(int readTimeout) throws CommunicationException {
        this.readTimeout = readTimeout;
        try {
            if (socket != null) {
                socket.setSoTimeout(readTimeout);
            }
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
    }

    @Override
    public void Comm_SetWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    @Override
    public void Comm_Clear() throws CommunicationException {
        try {
            InputStream in = open().getInputStream();
            while (in.available() > 0) {
                in.skip(in.available());
            }
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
    }

    @Override
    public String Comm_GetAddr() {
        return addr;
    }

    @Override
    public boolean Comm_SetAddr(Object obj) {
        return false;
    }

    @Override
    public boolean Comm_SetParam(String paramName, Object obj) {
        return false;
    }

    @Override
    public Object Comm_GetParam(String paramName) {
        return null;
    }

    @Override
    public int Comm_ResetStatistics() {
        return 0;
    }

    private Socket open() throws CommunicationException {
        if (socket == null || socket.isClosed()) {
            throw new CommunicationException("port not open");
        }
        return socket;
    }
}
