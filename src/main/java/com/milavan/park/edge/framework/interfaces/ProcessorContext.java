package com.milavan.park.edge.framework.interfaces;

/**
 * Context handed to a service delegate by the processor that runs it.
 */
public interface ProcessorContext {
}
