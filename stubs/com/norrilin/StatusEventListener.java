/* Stand-in for the UHF reader SDK's link status listener. */
package com.norrilin;

public interface StatusEventListener {
    void StatusCatch(Object status);
}
