package com.milavan.park.edge.framework.interfaces;

/**
 * Marker of a plain message class that mirrors a proto message.
 */
public interface ExportMessage {
}
