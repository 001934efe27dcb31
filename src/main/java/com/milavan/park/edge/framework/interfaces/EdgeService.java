package com.milavan.park.edge.framework.interfaces;

/**
 * Marker of a service contract the edge framework can bind.
 */
public interface EdgeService {
}
