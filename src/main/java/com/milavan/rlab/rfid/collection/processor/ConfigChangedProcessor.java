/*
 * Sends a configuration change to a list of listener objects by reflection. For each
 * ConfigChangedEvent it scans each target's declared methods and invokes every one marked
 * ReaderConfig with the event's RFIDConfig. Other message types are ignored. Targets come from the
 * constructor or addNotifyTarget and are notified in list order. A failing invocation is logged,
 * and the remaining methods and targets still run.
 */
package com.milavan.rlab.rfid.collection.processor;

import com.milavan.rlab.rfid.collection.message.RMessage;
import com.milavan.rlab.rfid.collection.message.event.ConfigChangedEvent;
import com.milavan.rlab.rfid.collection.message.event.ReaderConfig;
import com.milavan.rlab.rfid.log.RFIDLogger;
import com.milavan.rlab.rfid.model.RFIDConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigChangedProcessor implements RProcessor{

    private List<Object> notifyTarget;

    public ConfigChangedProcessor(Object... targets){
        notifyTarget = new ArrayList<>(Arrays.asList(targets));
    }

    public void addNotifyTarget(Object target){
        this.notifyTarget.add(target);
    }


    @Override
    public void process(RMessage message) {
        if (message instanceof ConfigChangedEvent){
            ConfigChangedEvent event = (ConfigChangedEvent) message;
            for (Object target : notifyTarget){
                invokeTargetStatusMethod(target,event.getConfig());
            }
        }
    }

    private void invokeTargetStatusMethod(Object target,RFIDConfig config){
        // getDeclaredMethods returns the class's own methods, including private ones, which
        // setAccessible then opens. Annotated methods inherited from a superclass are not found.
        Method[] methods = target.getClass().getDeclaredMethods();
        if (methods != null && methods.length >0){
            for (Method method : methods){
                method.setAccessible(true);
                ReaderConfig readerConfig = method.getAnnotation(ReaderConfig.class);
                if (readerConfig != null){
                    try {
                        method.invoke(target,config);
                    } catch (Exception e) {
                        RFIDLogger.w("asd", "配置变更通知invoke失败", e);
                    }
                }
            }
        }

    }
}
