/*
 * Contract for a view that receives its presenter of type T.
 */
package com.milavan.common.presenter;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
