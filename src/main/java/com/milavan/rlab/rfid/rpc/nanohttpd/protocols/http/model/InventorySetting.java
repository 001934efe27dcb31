/*
 * Holds a full reader inventory configuration: an event config that sets what each tag report
 * contains, and a list of per-antenna settings. getDefaultSetting builds a complete baseline, and
 * the instance methods edit the antenna list in place. enableAntennaConfig, setFilter and setPower
 * each call ensureConfigsNoneNull first, so they work even when the list was never set.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InventorySetting implements Serializable {

    public enum SwitchEnum {
        disabled,
        enabled
    }

    /**
     * Adds eight antenna entries for ports 1 through 8, each from getDefaultAntennaConfigs. The
     * tag report enables antenna port, hex EPC, frequency, peak RSSI, phase angle and transmit
     * power, and leaves EPC, PC, TID, TID hex and last-seen time disabled.
     */
    public static InventorySetting getDefaultSetting() {
        InventorySetting setting = new InventorySetting();
        EventConfig eventConfig = new EventConfig();
        eventConfig.setCommon(new CommonBean().setHostname(SwitchEnum.disabled));
        TagReport tagReport = new TagReport();
        tagReport.setEpc(SwitchEnum.disabled);
        tagReport.setAntennaPort(SwitchEnum.enabled);
        tagReport.setEpcHex(SwitchEnum.enabled);
        tagReport.setFrequency(SwitchEnum.enabled);
        tagReport.setLastSeenTime(SwitchEnum.disabled);
        tagReport.setPc(SwitchEnum.disabled);
        tagReport.setPeakRssiCdbm(SwitchEnum.enabled);
        tagReport.setPhaseAngle(SwitchEnum.enabled);
        tagReport.setTid(SwitchEnum.disabled);
        tagReport.setTidHex(SwitchEnum.disabled);
        tagReport.setTransmitPowerCdbm(SwitchEnum.enabled);

        TagReportingBean tagReporting = new TagReportingBean();
        tagReporting.setAntennaIdentifier("antennaPort");
        tagReporting.setReportingIntervalSeconds(0);
        tagReporting.setTagCacheSize(2048);
        tagReporting.setTagIdentifier("epc");

        tagReport.setTagReporting(tagReporting);
        eventConfig.setTagReport(tagReport);
        setting.setEventConfig(eventConfig);

        List<AntennaConfigs> antennaConfigsList = new ArrayList<>();
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(1));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(2));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(3));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(4));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(5));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(6));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(7));
        antennaConfigsList.add(AntennaConfigs.getDefaultAntennaConfigs(8));
        setting.setAntennaConfigs(antennaConfigsList);
        return setting;
    }

    private EventConfig eventConfig;

    /**
     * event config
     */
    public EventConfig getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(EventConfig eventConfig) {
        this.eventConfig = eventConfig;
    }

    private List<AntennaConfigs> antennaConfigs;

    /**
     * Antenna Configs
     */
    public List<AntennaConfigs> getAntennaConfigs() {
        return antennaConfigs;
    }

    public void setAntennaConfigs(List<AntennaConfigs> antennaConfigs) {
        this.antennaConfigs = antennaConfigs;
    }

    /**
     * Sets an empty list rather than null, so later enableAntennaConfig calls add only the ports
     * requested.
     */
    public void disableAllAntennaConfig() {
        antennaConfigs = new ArrayList<>();
    }

    /**
     * Returns the first entry whose port matches. If none matches, it appends a default entry for
     * that port and returns it. Example: after disableAllAntennaConfig, enableAntennaConfig(2)
     * adds one entry for port 2, and a second call returns that same object.
     */
    public AntennaConfigs enableAntennaConfig(int antennaNo) {
        ensureConfigsNoneNull();
        AntennaConfigs finded = null;
        for (AntennaConfigs configs : antennaConfigs) {
            if (configs.getAntennaPort() == antennaNo) {
                finded = configs;
                break;
            }
        }
        if (finded == null) {
            finded = AntennaConfigs.getDefaultAntennaConfigs(antennaNo);
            antennaConfigs.add(finded);
        }
        return finded;
    }

    /**
     * Affects only the entries already in the list; antennas added later start with no filter.
     * Each entry gets its own FilteringBean, but all of them share the same filterList object.
     * Passing null clears filtering on every entry.
     */
    public void setFilter(List<Filters> filterList) {
        ensureConfigsNoneNull();
        for (AntennaConfigs conf : antennaConfigs) {
            conf.setFiltering(filterList == null ? null : new FilteringBean().setFilters(filterList));
        }
    }

    /**
     * Sets power only on entries already in the list; entries added later keep the default of
     * 3000.
     */
    public void setPower(int newPower) {
        ensureConfigsNoneNull();
        for (AntennaConfigs conf : antennaConfigs) {
            conf.setTransmitPowerCdbm(newPower);
        }
    }

    private void ensureConfigsNoneNull() {
        if (antennaConfigs == null) {
            antennaConfigs = new ArrayList<>();
        }
    }

}
