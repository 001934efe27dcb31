/* Stand-in for the mtop SDK: how a remote login ends. */
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();
}
