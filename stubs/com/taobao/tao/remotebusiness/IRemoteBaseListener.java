/* Stand-in for the mtop SDK's business listener that tells system errors apart. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object context);
}
