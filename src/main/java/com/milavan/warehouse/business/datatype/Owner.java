/*
 * MTOP data object holding only a name; OwnerListContract passes lists of these.
 */
package com.milavan.warehouse.business.datatype;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Owner implements IMTOPDataObject {
    public String name;
}
