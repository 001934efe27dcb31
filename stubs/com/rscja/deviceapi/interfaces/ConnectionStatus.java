/* Stand-in for the Chainway DeviceAPI link states. */
package com.rscja.deviceapi.interfaces;

public enum ConnectionStatus {
    CONNECTED, CONNECTING, DISCONNECTED
}
