package com.milavan.park.edge.framework.interfaces;

public interface EdgeAppService {

    String getServiceClassName();

    String getServiceName();
}
