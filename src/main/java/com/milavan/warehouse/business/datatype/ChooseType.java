/*
 * A key and value pair filled by the constructor and tagged as an MTOP data object.
 */
package com.milavan.warehouse.business.datatype;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChooseType  implements IMTOPDataObject {
    public String key;
    public String value;

    public ChooseType(String key, String value){
        this.key = key;
        this.value = value;
    }

}
