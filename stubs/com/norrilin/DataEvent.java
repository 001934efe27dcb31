/* Stand-in for the UHF reader SDK's link event (its source is the status or data). */
package com.norrilin;

import java.util.EventObject;

public class DataEvent extends EventObject {
    public DataEvent(Object source) {
        super(source);
    }
}
