package com.milavan.park.edge.framework.interfaces;

public interface StreamObserver<T> {

    void onNext(T value);

    void onError(Throwable throwable);

    void onCompleted();
}
