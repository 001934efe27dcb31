/* Stand-in for the mtop SDK's listener for headers and progress. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCallback;

public interface IRemoteProcessListener extends MtopCallback.MtopProgressListener, MtopCallback.MtopHeaderListener {
}
