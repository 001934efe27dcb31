package com.milavan.common.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Carries a long id with a character sequence of text, marked as an MTOP data object.
 */
public class CameraScannerEvent implements IMTOPDataObject {

    public long id;

    public CharSequence text;

    public CameraScannerEvent(long id, CharSequence text){
        this.id = id;
        this.text = text;
    }

}
