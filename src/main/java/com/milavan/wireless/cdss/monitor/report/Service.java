package com.milavan.wireless.cdss.monitor.report;

/**
 * Life states of a monitor service.
 */
public interface Service {
    enum ServiceStatus {
        INITIALIZED,
        STARTED,
        STOPPED
    }
}
