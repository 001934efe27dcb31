package com.milavan.rlab.rfid.rpc.nanohttpd.util;

/**
 * Handles one input and gives an output; an interceptor returning null passes the request on.
 */
public interface IHandler<I, O> {

    O handle(I input);
}
