package com.milavan.park.edge.framework.interfaces;

public interface ServiceDelegate {

    Object getServiceObject();

    void setServiceObject(Object serviceObject);

    ProcessorContext getProcessorContext();

    void setProcessorContext(ProcessorContext processorContext);
}
