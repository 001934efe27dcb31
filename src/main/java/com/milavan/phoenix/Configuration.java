package com.milavan.phoenix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Configuration {

    final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    final List<HttpTargetFoundObserver> notFoundObservers = new CopyOnWriteArrayList<>();

    public Configuration addRequestInterceptor(Interceptor interceptor) {
        if (interceptor != null) interceptors.add(interceptor);
        return this;
    }

    public Configuration addTargetNotFoundObserver(HttpTargetFoundObserver observer) {
        if (observer != null) notFoundObservers.add(observer);
        return this;
    }
}
