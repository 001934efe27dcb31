/*
 * Holds the settings for one reader antenna port. Each setter returns the same instance, so calls
 * can be chained. getDefaultAntennaConfigs builds the baseline entry that InventorySetting uses
 * for every port it creates or enables. The nested SearchMode enum carries Gson SerializedName
 * labels, so JSON uses the hyphenated strings rather than the Java constant names.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AntennaConfigs implements Serializable {
    /**
     * Fills every field except rfMode, which keeps the int default of 0, and sets filtering to
     * null so no filter applies. Example: getDefaultAntennaConfigs(3) gives port 3, tag population
     * 32, fastId disabled, dual-target search, session 0 and power 3000.
     */
    public static AntennaConfigs getDefaultAntennaConfigs(int port) {
        AntennaConfigs configs = new AntennaConfigs();
        configs.setAntennaPort(port);
        configs.setEstimatedTagPopulation(32);
        configs.setFastId(InventorySetting.SwitchEnum.disabled);
        configs.setInventorySearchMode(SearchMode.dualTarget);
        configs.setInventorySession(0);
        configs.setTransmitPowerCdbm(3000);
        configs.setFiltering(null);
        return configs;
    }
    /**
     * Gson reads and writes each constant by its SerializedName string. Renaming a constant keeps
     * the JSON form, but editing a string changes the wire value.
     */
    public enum SearchMode {
        @SerializedName("single-target")
        singleTarget,
        @SerializedName("dual-target")
        dualTarget,
        @SerializedName("single-target-with-tag-focus")
        singleTargetWithTagFocus,
        @SerializedName("single-target-b-to-a")
        singleTargetB2A,
        @SerializedName("dual-target-with-b-to-a-select")
        dualTargetWithB2ASelect
    }


    private int antennaPort;

    private int estimatedTagPopulation;

    private InventorySetting.SwitchEnum fastId;

    private SearchMode inventorySearchMode;

    private int inventorySession;

    /**
     * getDefaultAntennaConfigs never sets this field, so it stays 0 unless setRfMode is called.
     */
    private int rfMode;

    private int transmitPowerCdbm;

    private FilteringBean filtering;

    public int getAntennaPort() {
        return antennaPort;
    }

    public AntennaConfigs setAntennaPort(int antennaPort) {
        this.antennaPort = antennaPort;
        return this;
    }

    public int getEstimatedTagPopulation() {
        return estimatedTagPopulation;
    }

    public AntennaConfigs setEstimatedTagPopulation(int estimatedTagPopulation) {
        this.estimatedTagPopulation = estimatedTagPopulation;
        return this;
    }

    public InventorySetting.SwitchEnum getFastId() {
        return fastId;
    }

    public AntennaConfigs setFastId(InventorySetting.SwitchEnum fastId) {
        this.fastId = fastId;
        return this;
    }

    public SearchMode getInventorySearchMode() {
        return inventorySearchMode;
    }

    public AntennaConfigs setInventorySearchMode(SearchMode inventorySearchMode) {
        this.inventorySearchMode = inventorySearchMode;
        return this;
    }

    public int getInventorySession() {
        return inventorySession;
    }

    public AntennaConfigs setInventorySession(int inventorySession) {
        this.inventorySession = inventorySession;
        return this;
    }

    public int getRfMode() {
        return rfMode;
    }

    public AntennaConfigs setRfMode(int rfMode) {
        this.rfMode = rfMode;
        return this;
    }

    public int getTransmitPowerCdbm() {
        return transmitPowerCdbm;
    }

    public AntennaConfigs setTransmitPowerCdbm(int transmitPowerCdbm) {
        this.transmitPowerCdbm = transmitPowerCdbm;
        return this;
    }

    public FilteringBean getFiltering() {
        return filtering;
    }

    public AntennaConfigs setFiltering(FilteringBean filtering) {
        this.filtering = filtering;
        return this;
    }
}
