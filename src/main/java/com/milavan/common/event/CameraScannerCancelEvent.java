package com.milavan.common.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Carries a single long id and is marked as an MTOP data object.
 */
public class CameraScannerCancelEvent implements IMTOPDataObject {

    public long id;

    public CameraScannerCancelEvent(long id){
        this.id = id;
    }

}
