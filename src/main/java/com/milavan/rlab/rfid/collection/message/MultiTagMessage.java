/*
 * Carries a batch of EPC tags under the TagData category. The public list starts empty, callers
 * add tags to it directly, and MultiTagProcessor walks it in order.
 */
package com.milavan.rlab.rfid.collection.message;

import com.milavan.rlab.rfid.EPCTag;

import java.util.ArrayList;
import java.util.List;

public class MultiTagMessage implements RMessage {
    public List<EPCTag> epcTagList;

    public MultiTagMessage(){
        epcTagList = new ArrayList<>();
    }

    @Override
    public RMessageCategory getCategory() {
        return RMessageCategory.TagData;
    }
}
