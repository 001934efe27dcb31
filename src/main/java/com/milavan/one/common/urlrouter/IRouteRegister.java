/*
 * Lets a module add its routes through one callback on a RouterBuider.
 */
package com.milavan.one.common.urlrouter;

/**
 * 路由注册接口
 */

public interface IRouteRegister {
    void registerRoutes(RouterBuider builder);
}
