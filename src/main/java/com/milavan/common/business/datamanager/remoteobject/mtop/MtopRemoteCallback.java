/*
 * Bridges the JSON callback layer to typed responses. The body arrives as an MtopBaseReturn, its
 * data is converted into the Type stored on the context's MtopInfo, the outcome is reported to the
 * monitor, and the subclass then receives onMtopReturn or onMtopFailed. Conversion runs before
 * monitoring, so a conversion error ends the call with PROCESS_ERROR and onMtopFailed instead of
 * onMtopReturn.
 */
package com.milavan.common.business.datamanager.remoteobject.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.common.business.datamanager.remoteobject.core.JsonRemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.core.Monitor;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopRemoteCallback extends JsonRemoteCallback<MtopBaseReturn> {

    @Override
    public void onJsonReturn(RemoteContext context, Map<String, Object> args, MtopBaseReturn result) {

        processSessionInvalid(context, result);
        // Conversion is skipped when there is no result, no data, or the context info is not an
        // MtopInfo; data then stays as deserialized.
        if (result != null && result.getData() != null && context.getInfo() != null && context.getInfo() instanceof MtopInfo) {
            Type returnClass = ((MtopInfo) context.getInfo()).getReturnClass();
            try {
                Object obj = parseData(result, returnClass);
                // A null from parseData means the existing data is kept, e.g. when no return type
                // was set or the data already has that class.
                if (obj != null) {
                    result.setData(obj);
                }
            } catch (Exception e) {
                context.addErrorMessage(e);
                monitor(context, Monitor.State.PROCESS_ERROR);
                onMtopFailed(context, args, e);
                return;
            }
        }

        // Only a first ret code of exactly "SUCCESS" counts as DONE; a null result or any other
        // code is FAILED, yet onMtopReturn still runs with it.
        if (result != null && "SUCCESS".equals(result.getRetCodeAtIndex(0))) {
            monitor(context, Monitor.State.DONE);
        } else {
            monitor(context, Monitor.State.FAILED);
        }

        onMtopReturn(context, args, result);
    }

    public abstract void onMtopReturn(RemoteContext context, Map<String, Object> args, MtopBaseReturn result);

    public abstract void onRequestComplete(RemoteContext context, Map<String, Object> args, MtopResponse response);

    public abstract void onMtopFailed(RemoteContext context, Map<String, Object> args, Exception e);

    protected static void processSessionInvalid(RemoteContext context, MtopBaseReturn result) {
        if (result != null && "ERR_SID_INVALID".equals(result.getRetCodeAtIndex(0))) {

        }

        if (result != null && "FAIL_SYS_SESSION_EXPIRED".equals(result.getRetCodeAtIndex(0))) {

        }
    }

    @SuppressWarnings("unchecked")
    private Object parseData(MtopBaseReturn result, Type returnType) throws Exception {
        if (returnType == null) {
            return null;
        }

        // For a Class target, Collection and array data are converted element by element into a
        // List. Elements that do not become JSON containers, such as strings or numbers, are added
        // as converted. E.g. data [{..},{..}] with Foo.class gives a List of two Foo.
        if (returnType instanceof Class) {
            Class clazz = (Class) returnType;

            if (clazz.isInstance(result.getData())) {
                return null;
            }

            if (result.getData() instanceof Collection) {
                List<Object> results = new ArrayList<Object>(((Collection) result.getData()).size());
                for (Object value : (Collection) result.getData()) {
                    Object jsObj = JSON.toJSON(value);
                    if (jsObj instanceof JSON) {
                        results.add(JSON.toJavaObject((JSON) jsObj, clazz));
                    } else {
                        results.add(jsObj);
                    }
                }
                return results;
            }

            if (result.getData() instanceof Object[]) {
                List<Object> results = new ArrayList<Object>(((Object[]) result.getData()).length);
                for (Object value : (Object[]) result.getData()) {
                    Object jsObj = JSON.toJSON(value);
                    if (jsObj instanceof JSON) {
                        results.add(JSON.toJavaObject((JSON) jsObj, clazz));
                    } else {
                        results.add(jsObj);
                    }
                }
                return results;
            }

            Object jsonObj = JSON.toJSON(result.getData());
            if (jsonObj instanceof JSON) {
                return JSON.toJavaObject((JSON) jsonObj, clazz);
            } else {
                return jsonObj;
            }

        } else {
            // Generic types such as a parameterized List go through a JSON string round trip so
            // that fastjson can apply the full Type.
            String data = JSON.toJSONString(result.getData());
            return JSON.parseObject(data, returnType);
        }
    }

    /**
     * Runs the base failure handling first, then notifies the subclass.
     */
    @Override
    public void onFailed(RemoteContext context, Map<String, Object> args, Exception e) {
        Log.d("RemoteObjectDebug", "MtopRemoteCallback onFailed() called");
        super.onFailed(context, args, e);
        onMtopFailed(context, args, e);
    }

    /**
     * Tells the JSON layer to decode every response body into MtopBaseReturn.
     */
    @Override
    public Class<MtopBaseReturn> getJsonClass(RemoteContext context) {
        return MtopBaseReturn.class;
    }

}
