/* Stand-in for the mtop SDK: where the app installs its remote login for an mtop instance. */
package com.taobao.tao.remotebusiness.login;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {
    private static final Map<Mtop, MultiAccountRemoteLogin> IMPLS = new HashMap<>();

    public static synchronized void setLoginImpl(Mtop mtop, MultiAccountRemoteLogin login) {
        IMPLS.put(mtop, login);
    }

    public static synchronized MultiAccountRemoteLogin getLoginImpl(Mtop mtop) {
        return IMPLS.get(mtop);
    }
}
