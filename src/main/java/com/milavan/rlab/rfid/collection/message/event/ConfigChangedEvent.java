/*
 * Event carrying a reader configuration under the ConfigChangedEvent category.
 * ConfigChangedProcessor passes the contained RFIDConfig to each ReaderConfig-marked method on its
 * targets.
 */
package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.collection.message.RMessageCategory;
import com.milavan.rlab.rfid.model.RFIDConfig;

public class ConfigChangedEvent implements REvent {

    private RFIDConfig config;


    public ConfigChangedEvent(RFIDConfig config) {
        this.config = config;
    }

    public void setConfig(RFIDConfig config) {
        this.config = config;
    }

    public RFIDConfig getConfig() {
        return config;
    }

    @Override
    public RMessageCategory getCategory() {
        return RMessageCategory.ConfigChangedEvent;
    }
}
