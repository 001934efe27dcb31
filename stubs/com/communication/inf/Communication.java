/* Stand-in for the reader SDK's link interface (serial, bluetooth, network links implement it). */
package com.communication.inf;

public interface Communication {
    Object Comm_EventObject();

    boolean Comm_Open() throws CommunicationException;

    void Comm_Close() throws CommunicationException;

    int Comm_Read(byte[] bData, int nOffset, int nLength) throws CommunicationException;

    int Comm_Write(byte[] bData, int nOffset, int nLength) throws CommunicationException;

    void Comm_SetBaudRate(int baudRate) throws CommunicationException;

    int Comm_GetBaudRate();

    void Comm_SetReadTimeout(int readTimeout) throws CommunicationException;

    void Comm_SetWriteTimeout(int writeTimeout) throws CommunicationException;

    void Comm_Clear() throws CommunicationException;

    String Comm_GetAddr();

    boolean Comm_SetAddr(Object obj) throws CommunicationException;

    boolean Comm_SetParam(String paramName, Object obj) throws CommunicationException;

    Object Comm_GetParam(String paramName);

    int Comm_ResetStatistics();
}
