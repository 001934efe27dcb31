package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Server answer (response_type 3) to upward rows, one result per local_id.
 */
public class UpwardRequestResponse extends Response {
    public String topic;

    private final List<UpwardRequestResponseDataRow> dataRows = new ArrayList<UpwardRequestResponseDataRow>();

    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }
}
