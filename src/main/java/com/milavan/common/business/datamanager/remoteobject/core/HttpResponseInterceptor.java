/*
 * Receives an HTTP response's headers, each name mapped to its list of values.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import java.util.List;
import java.util.Map;

public interface HttpResponseInterceptor {
	void onHeaderReturn(Map<String, List<String>> header);
}
