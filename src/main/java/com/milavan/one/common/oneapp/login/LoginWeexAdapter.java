/*
 * Bridges hybrid login requests to LoginManager, turning each login or logout callback into a
 * HybridResponse for the caller. Login requests are tagged with from=weex, and a forced login adds
 * forcelogin=true. When the IHybridCallback is null, the request still runs and its result is
 * dropped. isLogin reads LoginManager's state directly, and none of the methods uses the activity
 * argument.
 */
package com.milavan.one.common.oneapp.login;

import android.app.Activity;

import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.ILoginAdapter;

import java.util.HashMap;
import java.util.Map;

public class LoginWeexAdapter implements ILoginAdapter {
  @Override
  public void doLogin(Activity activity, final IHybridCallback callback) {
    Map<String, Object> extraParams = new HashMap<>();
    extraParams.put("from", "weex");
    // Failures pass their code and message through unchanged to the hybrid response.
    LoginManager.doLogin(extraParams, new CnLoginCallback<String>() {

      @Override
      public void onFailure(int code, String msg) {
        // A null callback is checked in each branch, so the login still proceeds when the caller
        // wants no result.
        if (callback != null) {
          callback.onResult(HybridResponse.newFailResponse(code, msg));
        }
      }

      @Override
      public void onSuccess(String data) {
        // The data string from the login SDK is not passed on; the success response carries no
        // payload.
        if (callback != null) {
          callback.onResult(HybridResponse.newSuccessResponse());
        }
      }
    });
  }

  @Override
  public void doForceLogin(Activity activity, final IHybridCallback callback) {
    Map<String, Object> extraParams = new HashMap<>();
    extraParams.put("from", "weex");
    // This is the only difference from doLogin: the forcelogin flag in the extra parameters.
    extraParams.put("forcelogin", true);
    LoginManager.doLogin(extraParams, new CnLoginCallback<String>() {

      @Override
      public void onFailure(int code, String msg) {
        if (callback != null) {
          callback.onResult(HybridResponse.newFailResponse(code, msg));
        }
      }

      @Override
      public void onSuccess(String data) {
        if (callback != null) {
          callback.onResult(HybridResponse.newSuccessResponse());
        }
      }
    });
  }

  @Override
  public void doLogout(Activity activity, final IHybridCallback callback) {
    // Logout has no extra parameters and uses the same success and failure translation as login.
    LoginManager.logout(new CnLogoutCallback<Boolean>() {

      @Override
      public void onFailure(int code, String msg) {
        if (callback != null) {
          callback.onResult(HybridResponse.newFailResponse(code, msg));
        }
      }

      @Override
      public void onSuccess(Boolean result) {
        // Any result value, including false, is reported as a success response.
        if (callback != null) {
          callback.onResult(HybridResponse.newSuccessResponse());
        }
      }
    });
  }

  @Override
  public boolean isLogin() {
    return LoginManager.isLogined();
  }

}
