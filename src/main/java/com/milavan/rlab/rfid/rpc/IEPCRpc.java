/*
 * Receiver for reader events: single tags, analysis scan and miss lists, and status transitions
 * with a reason.
 */
package com.milavan.rlab.rfid.rpc;

import com.milavan.rlab.rfid.EPCTag;

import java.util.List;

/**
 * 用于解耦对结果对接对象
 */
public interface IEPCRpc {

    void onTagReceived(EPCTag epc);

    void onAnalysisTagReceived(List<String> scanResult, List<String> missResult);

    void onStatusChanged(int preStatus, int status, int reason);
}
