/* Stand-in for the mtop SDK's listener for cached answers. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener {
    void onCached(MtopCacheEvent event, BaseOutDo outDo, Object context);
}
