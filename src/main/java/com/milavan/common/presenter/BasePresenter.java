/*
 * Contract for a presenter that exposes a single start entry point.
 */
package com.milavan.common.presenter;

public interface BasePresenter {

    void start();
}
