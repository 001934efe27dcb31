/*
 * Lets implementing models report whether they can be edited.
 */
package com.milavan.warehouse.business.datatype;

public interface BaseModel {

    public boolean isEditable();

}
