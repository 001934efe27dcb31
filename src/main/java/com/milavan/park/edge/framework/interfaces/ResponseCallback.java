package com.milavan.park.edge.framework.interfaces;

import com.milavan.park.edge.framework.exceptions.SystemException;

public interface ResponseCallback<T> {

    void onAppResponse(T response);

    void onAppException(Throwable throwable);

    void onSystemException(SystemException exception);
}
