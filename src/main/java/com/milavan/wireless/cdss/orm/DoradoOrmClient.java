package com.milavan.wireless.cdss.orm;

/**
 * Marker of the ORM client handed to hosts.
 */
public interface DoradoOrmClient {
}
