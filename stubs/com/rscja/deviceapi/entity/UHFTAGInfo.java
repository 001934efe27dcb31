/* Stand-in for the Chainway DeviceAPI tag record: one tag read by the UHF module. */
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private final String epc;
    private final String ant;
    private final String rssi;

    public UHFTAGInfo(String epc, String ant, String rssi) {
        this.epc = epc;
        this.ant = ant;
        this.rssi = rssi;
    }

    public String getEPC() {
        return epc;
    }

    public String getAnt() {
        return ant;
    }

    public String getRssi() {
        return rssi;
    }
}
