/*
 * Offers a fluent way to describe and send an Mtop request through an MtopSDKHandler. A static get
 * method picks the handler by name, falling back to the shared default, and wraps it in a Context.
 * Each Context lazily owns one RemoteContext, whose MtopSDKInfo the setters fill in; execute then
 * attaches the callback and passes the context to the handler. One static field remembers the
 * context executed most recently across all Contexts. cancel compares against it, so
 * cancelPreThenExecute can drop the earlier request before sending a new one.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk;

import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteHandler;
import com.milavan.common.business.datamanager.remoteobject.easy.EasyContext;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;

import java.lang.reflect.Type;

/**
 * 用链式调用的方法，来简化 RemoteObject 的 Mtop 请求操作。
 */
public class EasyMtopSDK {

    /**
     * Shared by every Context: execute overwrites it and cancel clears it, so only the most
     * recently executed request can be cancelled this way.
     */
    private static RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> mRemoteContext;

    /**
     * 修改mtopInfo字段
     */
    public static class Context implements EasyContext<MtopSDKInfo, MtopRemoteCallback> {

        /**
         * Created on first use by getRemoteContext, so the setters may be called in any order.
         */
        private RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> remoteContext;

        private final MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler;

        public Context(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
            this.handler = handler;
        }

        @Override
        public Context apiAndVersionIs(String api, String version) {
            // getMtopInfo creates an info with null api and version when none exists yet, so this
            // call is what fills them in.
            MtopSDKInfo mtopSDKInfo = getMtopInfo();
            mtopSDKInfo.setApi(api);
            mtopSDKInfo.setVersion(version);
            return this;
        }

        @Override
        public Context sidIs(String sid, String eCode) {
            MtopSDKInfo mtopSDKInfo = getMtopInfo();
            mtopSDKInfo.setSid(sid);
            // A blank eCode leaves the ecode and the needEcode flag as they were, while the sid is
            // set either way.
            if (StringUtil.isNotBlank(eCode)) {
                mtopSDKInfo.setEcode(eCode);
                mtopSDKInfo.setNeedEcode(true);
            }
            return this;
        }

        @Override
        public Context needLogin() {
            // Only turns on the needEcode flag; sid and ecode are left unchanged.
            MtopSDKInfo mtopSDKInfo = getMtopInfo();
            mtopSDKInfo.setNeedEcode(true);
            return this;
        }

        @Override
        public Context needCache() {
            MtopSDKInfo mtopSDKInfo = getMtopInfo();
            mtopSDKInfo.setNeedCache(true);
            return this;
        }

        @Override
        public Context returnClassIs(Type returnClass) {
            MtopSDKInfo mtopSDKInfo = getMtopInfo();
            mtopSDKInfo.setReturnClass(returnClass);
            return this;
        }

        @Override
        public Context parameterIs(Object parameter) {
            getRemoteContext().setParameter(parameter);
            return this;
        }

        @Override
        public Context MtopInfoIs(MtopSDKInfo mtopInfo) {
            // Replaces the whole info, discarding anything earlier setters wrote into the previous
            // one; setters called afterwards edit this new object.
            getRemoteContext().setInfo(mtopInfo);
            return this;
        }

        @Override
        public void execute(MtopRemoteCallback remoteCallback) {
            // Recorded before sending so that a later cancel on any Context can find this request.
            EasyMtopSDK.mRemoteContext = getRemoteContext();
            getRemoteContext().setCallback(remoteCallback);
            this.handler.request(getRemoteContext());
        }

        public void cancel() {
            if (mRemoteContext == null) {
                return;
            }

            RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> current = getRemoteContext();
            RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> pre = mRemoteContext;
            // Matching uses MtopSDKInfo.equals, not identity. A different Context with equal api,
            // version and flags also cancels. current is never null, because getRemoteContext creates
            // one on demand. The previous request (pre) is the one cancelled.
            if (current != null && current.getInfo().equals(pre.getInfo())) {
                // Clearing the previous context's callback makes the finish and cache listeners
                // skip delivery for it.
                pre.setCallback(null);
                mRemoteContext = null;
                this.handler.cancel(pre);
            }
        }

        /**
         * 取消上次请求 并重新请求
         *
         * @param remoteCallback 回调
         */
        @Override
        public void cancelPreThenExecute(MtopRemoteCallback remoteCallback) {
            // cancel must come first, because execute overwrites the recorded context that cancel
            // compares against.
            cancel();
            execute(remoteCallback);
        }

        @Override
        public RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback> getRemoteContext() {
            if (remoteContext == null) {
                remoteContext = new RemoteContext<MtopSDKInfo, Object, MtopRemoteCallback>();
            }
            return remoteContext;
        }

        @Override
        public MtopSDKInfo getMtopInfo() {
            if (getRemoteContext().getInfo() == null) {
                MtopSDKInfo mtopSDKInfo = new MtopSDKInfo(null, null);
                getRemoteContext().setInfo(mtopSDKInfo);
                return mtopSDKInfo;
            }
            return getRemoteContext().getInfo();
        }

        public MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getHandler() {
            return handler;
        }
    }

    /**
     * 获取一个easy mtop请求器 支持mtopsdk
     *
     * @return easy对象
     */
    public static Context get(String handlerName) {
        RemoteHandler<MtopSDKInfo, Object, MtopRemoteCallback> remoteHandler = (RemoteHandler<MtopSDKInfo, Object, MtopRemoteCallback>) BaseHandler.getHandlerByName(handlerName);
        MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler;
        // A missing handler, or one that is not an MtopSDKHandler, falls back to the shared
        // default MtopSDKHandler.
        if (remoteHandler != null && remoteHandler instanceof MtopSDKHandler) {
            handler = (MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>) remoteHandler;
        } else {
            handler = MtopSDKHandler.getMtopSDKDefault();
        }
        return get(handler);
    }

    /**
     * 获取一个easy mtop请求器 支持mtopsdk
     *
     * @return easy对象
     */
    public static Context get() {
        // Looks up the handler registered under the class simple name, the plain string
        // MtopSDKHandler.
        return get(MtopSDKHandler.class.getSimpleName());
    }

    /**
     * 获取一个easy mtop请求器
     *
     * @param handler 请求器
     * @return easy对象
     */
    public static Context get(MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
        // Each call makes a new Context with its own RemoteContext; only the handler is shared.
        return new Context(handler);
    }

}
