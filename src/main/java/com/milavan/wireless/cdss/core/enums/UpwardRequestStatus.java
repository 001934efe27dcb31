package com.milavan.wireless.cdss.core.enums;

/**
 * State of a row in user_data_upload_snapshot. CUSTOM rows hold monitor alarms, not requests.
 */
public enum UpwardRequestStatus {
    WAIT(1),
    SUCCESS(2),
    FAIL(3),
    CUSTOM(4);

    private final int status;

    UpwardRequestStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null for an unknown code.
     */
    public static UpwardRequestStatus get(int status) {
        for (UpwardRequestStatus value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return null;
    }
}
