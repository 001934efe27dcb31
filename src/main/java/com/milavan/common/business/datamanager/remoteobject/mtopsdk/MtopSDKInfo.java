/*
 * Describes an Mtop request for the SDK handler, adding a cache flag that defaults to on and a wua
 * flag that defaults to off. Both flags take part in equals, which EasyMtopSDK uses to decide
 * whether a cancel applies. requestHandler always returns the shared default MtopSDKHandler.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk;

import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

public class MtopSDKInfo extends MtopInfo {

    /**
     * True by default, so MtopSDKHandler picks the cache-aware listener unless this is turned off.
     */
    private boolean needCache = true;
    private boolean needWua = false;

    public MtopSDKInfo(String api, String version) {
        super(api, version);
    }

    @Override
    public boolean isNeedCache() {
        return needCache;
    }

    @Override
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedWua() {
        return needWua;
    }

    public void setNeedWua(boolean needWua) {
        this.needWua = needWua;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MtopSDKInfo)) {
            return false;
        }
        // Whatever MtopInfo compares must match before the two flags are checked.
        if (!super.equals(o)) {
            return false;
        }
        MtopSDKInfo that = (MtopSDKInfo) o;
        if (needCache != that.needCache) {
            return false;
        }
        return needWua == that.needWua;
    }

    @Override
    public BaseHandler<MtopSDKInfo, Object, MtopRemoteCallback> requestHandler() {
        return MtopSDKHandler.getMtopSDKDefault();
    }
}
