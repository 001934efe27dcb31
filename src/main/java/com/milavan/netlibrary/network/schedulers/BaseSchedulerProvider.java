/*
 * Supplies the RxJava schedulers for computation, I/O and UI work, and a transformer that applies
 * an implementation's chosen schedulers to an Observable.
 */
package com.milavan.netlibrary.network.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();

    @NonNull
    <T> ObservableTransformer<T, T> applySchedulers();
}
