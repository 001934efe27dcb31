/*
 * Configures the authorized-warehouse-list request at version 1.0.0, passing BASE to init when
 * WHost.SINGAPORE() is true and BASE_V2 otherwise.
 */
package com.milavan.mwms.network;

import com.milavan.base.network.WHost;
import com.milavan.base.network.WRequest;

public class WarehouseListRequest extends WRequest {

	public WarehouseListRequest() {
		if (WHost.SINGAPORE()) {
			init("1.0.0", "BASE", "api/rf/warehouse/authWarehouseList");
		} else {
			init("1.0.0", "BASE_V2", "api/rf/warehouse/authWarehouseList");
		}
	}
}
