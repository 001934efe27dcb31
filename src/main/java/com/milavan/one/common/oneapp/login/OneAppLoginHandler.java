/*
 * Top-level login handler that OneApp installs. It updates the current user and then passes each
 * login or logout event to the login handler of every sub-application registered in DomainHelper.
 * doEach reports whether any sub-handler claimed the event, and that decides whether this class
 * applies its own fallback: a toast after a failure, or a new login after logout. A successful
 * login notifies sub-handlers only when a domain is set, then closes WelcomeActivity. Every public
 * callback returns true.
 */
package com.milavan.one.common.oneapp.login;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.app.OneApplication;
import com.milavan.one.common.login.BaseLoginHandler;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.login.UserManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.oneapp.ui.WelcomeActivity;
import com.milavan.one.hybrid.common.base.IAction;

import java.util.Map;

import workflow.Global;

public class OneAppLoginHandler extends BaseLoginHandler {

  private static final String TAG = "OneAppLoginHandler";

  /**
   * Every non-null handler is called, even after one returns true; the result is true if any did.
   * For example, handlers returning false, true, false give true. An exception stops the loop, is
   * logged, and leaves done as it stood.
   */
  private boolean doEach(IAction action) {
    boolean done = false;
    try {
      for (OneApplication reg : DomainHelper.getInstance().getAllApp()) {
        BaseLoginHandler h = reg.getLoginHandler();
        if (h != null && action.action(h)) {
          done = true;
        }
      }
    } catch (Exception e) {
      CNLog.e(TAG, e);
    }
    return done;
  }

  private void handleLoginEvent(final Context context, final String sid, final Map<String, Object> params) {
    doEach(new IAction<BaseLoginHandler>() {
      @Override
      public boolean action(BaseLoginHandler h) {
        return h.onLoginSuccess(context, sid, params);
      }
    });
    // WelcomeActivity is closed after the sub-handlers run, whether or not any of them handled the
    // event.
    LifeCricleHelper.finishByClazz(WelcomeActivity.class);
  }

  private void handleUserInfoGot(final Context context, final String sid, final CnUserInfo userInfo, boolean isExpired, final Map<String, Object> params) {
    UserManager.getInstance();
    // The user is switched before the null check, so a null userInfo still reaches switchUser.
    UserManager.switchUser(context, userInfo);
    if (userInfo != null) {
      String curdomain = DomainHelper.getInstance().getDomain();
      // With no current domain, sub-handlers are not notified and WelcomeActivity stays open.
      if (!TextUtils.isEmpty(curdomain)) {
        handleLoginEvent(context, sid, params);
      } else {
        CNLog.e(TAG, "domain is empty:" + userInfo);
      }
    } else {
      CNLog.e(TAG, "CnUserInfo is NULL !!!! ");
    }
  }

  @Override
  public boolean onLoginSuccess(Context context, String sid, Map<String, Object> params) {
    CnUserInfo userInfo = CNLoginManager.getCnUserInfo();
    // The sid argument is ignored; the session and user come from CNLoginManager.
    handleUserInfoGot(context, CNLoginManager.getCnSid(), userInfo, false, params);
    return true;
  }

  @Override
  public boolean onLoginFailed(final Context context, final int code, final String msg, final Map<String, Object> params) {
    CNLog.e(TAG, "login failed" + code + ":" + msg);
    // If any sub-handler claims the failure, the method returns at once and shows no toast.
    if (doEach(new IAction<BaseLoginHandler>() {
      @Override
      public boolean action(BaseLoginHandler h) {
        return h.onLoginFailed(context, code, msg, params);
      }
    })) {
      return true;
    }
    // When the code is -200 and LoginManager still reports a login, the locally cached session and
    // user are replayed through the success path, with isExpired set to true.
    if (code == -200 && LoginManager.isLogined()) {
      String sid = UserManager.getInstance().getSessionFromLocal();
      CnUserInfo userInfo = UserManager.getInstance().getUserInfoFromLocal();
      if (!TextUtils.isEmpty(sid) && userInfo != null) {
        handleUserInfoGot(context, sid, userInfo, true, params);
      }
    }
    // The toast is posted through the global handler; OneApp's toastor exists only in the main
    // process.
    Global.getGlobalHandler().post(new Runnable() {
      @Override
      public void run() {
        OneApp.instance().getToastor().getToast(msg).show();
      }
    });
    return true;
  }

  @Override
  public boolean onLogoutSuccess(final Context context, final boolean fromRemote) {
    UserManager.getInstance();
    // The user is cleared before the sub-handlers hear of the logout.
    UserManager.switchUser(context, null);
    if (doEach(new IAction<BaseLoginHandler>() {
      @Override
      public boolean action(BaseLoginHandler h) {
        return h.onLogoutSuccess(context, fromRemote);
      }
    })) {
    } else {
      // When no sub-handler claims the logout, a fresh login starts with no extra parameters.
      LoginManager.doLogin();
    }
    return true;
  }

  @Override
  public boolean onLogoutFailed(final Context context, final int code, final String msg) {
    if (doEach(new IAction<BaseLoginHandler>() {
      @Override
      public boolean action(BaseLoginHandler h) {
        return h.onLogoutFailed(context, code, msg);
      }
    })) {
    } else {
      // The failure message is toasted only when no sub-handler claimed the event.
      Global.getGlobalHandler().post(new Runnable() {
        @Override
        public void run() {
          OneApp.instance().getToastor().getToast(msg).show();
        }
      });
    }
    return true;
  }

}
