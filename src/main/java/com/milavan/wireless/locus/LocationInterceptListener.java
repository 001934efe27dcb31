/*
 * Callback that takes a SimpleLocation and returns TrackParams for it.
 */
package com.milavan.wireless.locus;

public interface LocationInterceptListener {

    TrackParams onLocationChangedWithParams(SimpleLocation location);
}
