/*
 * Implements the route registration interface, but adds no routes to the builder it is given.
 */
package com.milavan.one.common.oneapp.router;

import com.milavan.one.common.urlrouter.IRouteRegister;
import com.milavan.one.common.urlrouter.RouterBuider;

public class OneAppRouterRegister implements IRouteRegister {

    @Override
    public void registerRoutes(RouterBuider routerBuider) {
    }
}
