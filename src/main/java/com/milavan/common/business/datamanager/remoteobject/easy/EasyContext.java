/*
 * Fluent configuration interface: each configuration method returns an EasyContext, so calls chain
 * until execute or cancelPreThenExecute hands over a callback of the CALLBACK type. MTOPINFO and
 * CALLBACK tie the carried request description to the callback family that consumes it.
 * getRemoteContext exposes the underlying context with an Object result type.
 */
package com.milavan.common.business.datamanager.remoteobject.easy;

import com.milavan.common.business.datamanager.remoteobject.core.RemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;

import java.lang.reflect.Type;

/**
 * 为Easy类实现的一个实现了流式语法的Context
 *
 */
public interface EasyContext<MTOPINFO extends MtopInfo, CALLBACK extends RemoteCallback>{

    EasyContext<MTOPINFO, CALLBACK> MtopInfoIs(MTOPINFO info);

    EasyContext<MTOPINFO, CALLBACK> needCache();

    EasyContext<MTOPINFO, CALLBACK> sidIs(String sid, String ecode);

    EasyContext<MTOPINFO, CALLBACK> needLogin();

    EasyContext<MTOPINFO, CALLBACK> apiAndVersionIs(String api, String version);

    EasyContext<MTOPINFO, CALLBACK> parameterIs(Object param);

    EasyContext<MTOPINFO, CALLBACK> returnClassIs(Type type);

    RemoteContext<MTOPINFO, Object, CALLBACK> getRemoteContext();

    MTOPINFO getMtopInfo();

    void cancelPreThenExecute(CALLBACK callback);

    void execute(CALLBACK callback);

}
