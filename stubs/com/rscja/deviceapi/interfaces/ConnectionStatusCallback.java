/* Stand-in for the Chainway DeviceAPI link state callback. */
package com.rscja.deviceapi.interfaces;

public interface ConnectionStatusCallback<T> {
    void getStatus(ConnectionStatus status, T device);
}
