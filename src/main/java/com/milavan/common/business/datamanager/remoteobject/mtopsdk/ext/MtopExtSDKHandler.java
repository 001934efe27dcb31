/*
 * Sends MTOP requests through RemoteBusiness and routes its listener events back into the
 * inherited callback classes. process decides three things from the context's info and the
 * handler's inherited settings: caching, wua and method. It then builds, configures and starts a
 * RemoteBusiness and keeps it in a field. cancel cancels through the parent and then stops the
 * stored request. Because that field is overwritten on every process call, cancel always reaches
 * the request that was started most recently.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk.ext;

import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteHandler;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteProcessListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@SuppressWarnings("rawtypes")
public class MtopExtSDKHandler <I extends MtopInfo, P, C extends MtopRemoteCallback> extends MtopSDKHandler<I, P, C> implements RemoteHandler<I, P, C> {
	/**
	 * Created on the first call to getMtopExtSDKDefault; the synchronized getter keeps concurrent
	 * first calls from creating two instances.
	 */
	private static MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> INSTANCE;

	/**
	 * Set by process before the request starts; cancel uses it and then clears it.
	 */
	RemoteBusiness remoteBusiness;

	public static synchronized MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getMtopExtSDKDefault() {
		if (INSTANCE == null) {
			INSTANCE = new MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>();
		}
		return INSTANCE;
	}

	@Override
	public void process(RemoteContext<I, P, C> ctx) {
		// needCache and takeWua stay false unless the info is an MtopSDKInfo.
		MtopInfo info = ctx.getInfo();
		boolean needCache = false;
		boolean takeWua = false;

		if (info instanceof MtopSDKInfo) {
			MtopSDKInfo mSDKInfo = (MtopSDKInfo)info;
			needCache = mSDKInfo.isNeedCache();
			takeWua = mSDKInfo.isNeedWua();
		}

		if(wuaApis!=null&&!wuaApis.isEmpty()) {//从wuaApis中判断当前接口是否需要wua
			for(String apiWithVersion : getWuaApis()){
				// For api "mtop.a.b" and version "1.0", this gives "mtop.a.b_1.0", which must
				// equal a wuaApis entry exactly.
				String curTotalName = String.format("%s_%s", info.getApi(),info.getVersion());
				if(curTotalName.equals(apiWithVersion)){
					takeWua =true;
					break;
				}
			}
		}

		// When the handler-wide wua flag is set, every request uses wua, whatever the checks above
		// found.
		if(wua) {//全局宣告需要wua接入
			takeWua = true;
		}

		// The context's internal request must be an MtopRequest, or this cast throws.
		RemoteBusiness rb = RemoteBusiness.build((MtopRequest) ctx.getInternalRequest(), AppEnvInit.getTtid());

		if (post) {
			rb.reqMethod(MethodEnum.POST);
		}
		if (takeWua) {
			rb.useWua();
		}
		if (jsonType != null) {
			rb.setJsonType(jsonType);
		}
		// Only the cache-aware listener also receives RemoteBusiness cache events.
		if (needCache) {
			rb.registeListener(new DefaultCallBackWithCacheForRB(ctx,httpResponseInterceptor, getCallbackQueue()));
		} else {
			rb.registeListener(new DefaultCallBackForRB(ctx,httpResponseInterceptor, getCallbackQueue()));
		}
		remoteBusiness = rb;
		rb.startRequest();
	}

	@Override
	public void cancel(RemoteContext ctx) {
		super.cancel(ctx);
		// A second cancel does nothing more, because the field is cleared after the first.
		if (remoteBusiness != null) {
			remoteBusiness.cancelRequest();
			remoteBusiness = null;
		}
	}
	
	/**
	 * Forwards a cache hit to the inherited onCached, dropping the parsed BaseOutDo. Success,
	 * error and system error all go to onMtopResponseFinished with the raw MtopResponse, so the
	 * inherited code decides the outcome from that response.
	 */
	public static class DefaultCallBackWithCacheForRB <I extends MtopInfo, P, C extends MtopRemoteCallback> extends DefaultCallBackWithCache<I, P, C> implements IRemoteCacheListener, IRemoteProcessListener, IRemoteBaseListener {
		public DefaultCallBackWithCacheForRB(RemoteContext<I, P, C> ctx, HttpResponseInterceptor httpResponseInterceptor, Queue queue){
			super(ctx,httpResponseInterceptor,queue);
		}
		@Override
		public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
			onCached(mtopCacheEvent, o);
		}

		@Override
		public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		@Override
		public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		@Override
		public void onError(int i, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

	}
	/**
	 * Does the same as the cache-aware adapter, but without cache events.
	 */
	public static class DefaultCallBackForRB <I extends MtopInfo, P, C extends MtopRemoteCallback> extends DefaultCallBack<I, P, C> implements IRemoteProcessListener, IRemoteBaseListener {
		public DefaultCallBackForRB(RemoteContext<I, P, C> ctx, HttpResponseInterceptor httpResponseInterceptor, Queue queue){
			super(ctx,httpResponseInterceptor,queue);
		}

		@Override
		public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		@Override
		public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		@Override
		public void onError(int i, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

	}
}
