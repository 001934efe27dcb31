/*
 * Event carrying one antenna's status under the AntennaStatusEvent category.
 * ReaderMonitorProcessor reads the antenna id and connection status to refresh that antenna's
 * last-seen time and update its model. The status can be replaced through the setter.
 */
package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.collection.message.RMessageCategory;
import com.milavan.rlab.rfid.model.AntennaStatus;

public class AntennaStatusEvent implements REvent {

    private AntennaStatus antennaStatus;

    public AntennaStatusEvent(AntennaStatus antennaStatus) {
        this.antennaStatus = antennaStatus;
    }

    public void setAntennaStatus(AntennaStatus antennaStatus) {
        this.antennaStatus = antennaStatus;
    }

    public AntennaStatus getAntennaStatus() {
        return antennaStatus;
    }

    @Override
    public RMessageCategory getCategory() {
        return RMessageCategory.AntennaStatusEvent;
    }
}
