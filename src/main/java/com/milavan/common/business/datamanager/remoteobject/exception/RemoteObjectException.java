/*
 * Unchecked exception for remote-object failures, built either from a message or by wrapping
 * another exception as its cause.
 */
package com.milavan.common.business.datamanager.remoteobject.exception;

public class RemoteObjectException extends RuntimeException {

    private static final long serialVersionUID = 1629149952375195982L;

    public RemoteObjectException(String message){
        super(message);
    }
    
    public RemoteObjectException(Exception e){
    	super(e);
    }
}
