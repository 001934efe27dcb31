/*
 * Contract for an object notified when its item is clicked.
 */
package com.milavan.common.presenter;

public interface ItemPresenter {

    void itemClicked();
}
