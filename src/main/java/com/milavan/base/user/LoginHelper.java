/*
 * Gives static access to login state. isLogin, login, logout and the session id are handed on to
 * the login SDK managers, while the current User and warehouse are kept in public static fields
 * that are filled elsewhere. getAccount and getHouseName read from user and fall back to an empty
 * string while it is null.
 */
package com.milavan.base.user;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.hybrid.common.utils.Log;

public class LoginHelper {

    /**
     * Shared by the whole process; while it is null, the two getters below return empty strings
     * instead of failing.
     */
    public static  User user;
    public static String whId;
    public static String whName;
    private static final String TAG="LoginHelper";
    public interface LoginOut {

        void success();

        void failed(String msg);
    }

    public static boolean isLogin(){
       return LoginManager.isLogined();
    }

    /**
     * 登录账号
     */
    public static String getAccount(){
        if (user!=null){
            return user.userName;
        }
        return "";
    }

    /**
     * 登录仓库名称
     */
    public static String getHouseName(){
        if (user!=null){
            return user.warehouseName;
        }
        return "";
    }

    /**
     * 当前仓库ID
     */
    public static String getWhId() {
        // Returns the field exactly as it was set, so it can be null, unlike the empty-string
        // fallbacks above.
        return whId;
    }

    /**
     * 登出
     * @param loginOut 接口
     */
    public static void loginOut(final LoginOut loginOut){
        // The caller hears of success through success and of a failure through failed.
        LoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if(loginOut!=null){
                    loginOut.success();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e("onFailure","----------++++++++");
                if(loginOut!=null){
                    // Only the message reaches the caller; the int code from onFailure is dropped,
                    // and a null listener ignores both outcomes.
                    loginOut.failed(s);
                }
            }

        });
    }

    /*
    获取登录信息
    */

    public static String getSessionId() {
        return CNLoginManager.getCnSid();
    }

    /*
    调用登录界面
    */
    public static void login(){
        LoginManager.doLogin();
    }
}
