/*
 * Adapts the remote-call callbacks to a CallBack. It fills the shared ResponseParameter from the
 * server result, decides between success, server-side failure and unknown error, and forwards the
 * outcome to the matching CallBack method. While a request is pending it registers itself with the
 * CallBack's activity if that is a MonitorActivity, so onDestroy can drop the CallBack. After
 * onMtopReturn or onMtopFailed it unregisters and clears mCallBack, so later callbacks reach no
 * listener. Subclasses implement process to parse the returned data into the parameter before it
 * is sent.
 */
package com.milavan.common.business.datamanager.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.common.activity.ActivityMonitor;
import com.milavan.common.activity.MonitorActivity;
import com.milavan.common.business.datamanager.Constants;
import com.milavan.common.business.datamanager.bean.ResponseParameter;
import com.milavan.common.business.datamanager.exception.ExceptionCode;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

/**
 * MTopCallback
 * <p>
 * 
 */
public abstract class MTopCallback<T extends ResponseParameter> extends MtopRemoteCallback implements ActivityMonitor {

    /**
     * 结果出来之后，需要通知上层对象的callBack
     */
    private CallBack mCallBack;

    /**
     * 上层对象的封装类
     */
    private T mResponseParameter;

    /**
     * 当前请求是否需要父类打开loading
     */
    private boolean needParentShowProgress = false;

    /**
     * bean下的构造函数，构造函数初始化
     * 
     * @param parent
     * @param callBack
     */
    public MTopCallback(@NotNull T parent, final CallBack callBack) {
        mResponseParameter = parent;
        mCallBack = callBack;
        // Registration must follow the assignment of mCallBack, because the activity is read from
        // it.
        this.registerActivityMonitors();
    }

    /**
     * bean下的构造函数，构造函数初始化
     * 
     * @param needParentShowProgress
     * @param parent
     * @param callBack
     */
    public MTopCallback(boolean needParentShowProgress, @NotNull T parent, CallBack callBack) {
        mResponseParameter = parent;
        mCallBack = callBack;
        this.needParentShowProgress = needParentShowProgress;
        this.registerActivityMonitors();
    }

    private void registerActivityMonitors() {
        Activity activity = null;
        if (this.mCallBack != null) {
            activity = this.mCallBack.getActivity();
        }

        try {
            // Only MonitorActivity instances are tracked; with any other activity, onDestroy is
            // never triggered and the CallBack stays attached until a result arrives.
            if (activity != null && activity instanceof MonitorActivity) {
                ((MonitorActivity) activity).registerActivityMonitors(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unRegisterActivityMonitors() {
        Activity activity = null;
        if (this.mCallBack != null) {
            activity = this.mCallBack.getActivity();
        }
        try {
            if (activity != null && activity instanceof MonitorActivity) {
                ((MonitorActivity) activity).unRegisterActivityMonitors(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Clearing in finally keeps later results away from the CallBack even if unregistering
            // threw.
            this.mCallBack = null;
        }
    }

	@Override
	public void onRequestComplete(RemoteContext context, Map<String, Object> properties, MtopResponse response) {
		// Forwarded only while mCallBack has not yet been cleared by onDestroy or by an earlier
		// result.
		if (this.mCallBack != null) {
			this.mCallBack.onRequestComplete(context, properties, response);
		}
	}
    

    @Override
    public void onDestroy() {
        // Called when a monitored activity is destroyed; a later result still updates
        // mResponseParameter but reaches no CallBack.
        this.mCallBack = null;
    }

    /**
     * mtop的请求onMtopReturn访问
     * 改方法是交互成功才会返回的状态
     */
    @Override
    public void onMtopReturn(RemoteContext context, Map<String, Object> properties, MtopBaseReturn mtopBaseReturn) {
        // what is OK whenever the server answered, even if the ret code reports a failure; only
        // onMtopFailed sets FAILED.
        mResponseParameter.setWhat(ResponseParameter.OK);
        mResponseParameter.setMtopBaseReturn(mtopBaseReturn);
        // 有ret数据时，判断mtop服务器是否返回请求成功
        if (mtopBaseReturn.retCount() >= 1) {
            // 返回的状态码不是SUCCESS, 就认为这个请求失败了
            if (!Constants.MTOP_SUCCESS.equalsIgnoreCase(mtopBaseReturn.getRetCodeAtIndex(0))) {

                // 有两组ret时, 取第二组的错误信息
                if (mtopBaseReturn.retCount() >= 2) {
                    // With two or more rets the second one describes the error, e.g. rets A and B
                    // give code and msg from B.
                    mResponseParameter.setCode(mtopBaseReturn.getRetCodeAtIndex(1));
                    mResponseParameter.setMsg(mtopBaseReturn.getRetMessageAtIndex(1));


                } else {
                    // With exactly one ret, the code comes from it and the top-level msg is tried
                    // first as the message.
                    mResponseParameter.setCode(mtopBaseReturn.getRetCodeAtIndex(0));
                    mResponseParameter.setMsg(mtopBaseReturn.getMsg());


                    // 只有一个ret数据时, 优先使用mtop的msg
                    if (TextUtils.isEmpty(mtopBaseReturn.getMsg())) {
                        // msg为空时使用ret中的错误信息, 会话失效时使用统一提示
                        String errorMsg = mtopBaseReturn.getRetMessageAtIndex(0);
                        // A null ret message or one containing "||" leaves msg empty, which sends
                        // this result to the unknown-error branch below.
                        if (errorMsg != null && !errorMsg.contains("||")) {



                            String errorCode = mtopBaseReturn.getRetCodeAtIndex(0);
                            // Both session codes are matched ignoring case and replaced by the
                            // SESSION_EXPIRED message; any other code keeps its own ret message.
                            if (errorCode.equalsIgnoreCase("ERR_SID_INVALID")
                                    || errorCode.equalsIgnoreCase("FAIL_SYS_SESSION_EXPIRED")) {
                                mResponseParameter.setMsg(ExceptionCode.SESSION_EXPIRED.msg);
                            } else {
                                mResponseParameter.setMsg(mtopBaseReturn.getRetMessageAtIndex(0));
                            }

                        }
                    }
                }
                // getMsg() already returns UNKNOWN_ERROR.msg for an empty msg, so the equals test
                // also covers the empty case. Such errors get the unknown code and are reported as
                // network errors rather than response failures.
                if (TextUtils.isEmpty(mResponseParameter.getMsg())
                        || TextUtils.equals(mResponseParameter.getMsg(), ExceptionCode.UNKNOWN_ERROR.msg)) {
                	 mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
                     mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);

					if (this.mCallBack != null) {
						this.mCallBack.onNetWorkError(this.mResponseParameter);
					}

				} else {
					// A usable message means the server rejected the request; the CallBack
					// receives both the parameter and the raw result.
					if (this.mCallBack != null) {
						this.mCallBack.onResponseFailed(this.mResponseParameter,mtopBaseReturn);
					}
				}

            } else {

                // Success path: code becomes "200" and the subclass parses the data into the
                // parameter before sendMsg, so callBack sees the parsed fields.
                mResponseParameter.setCode(Constants.SUCCESS);
                process(mResponseParameter, mtopBaseReturn.getData());

                if (this.mCallBack != null) {
                    this.mCallBack.sendMsg(this.mResponseParameter);
                }
            }

        } else {
            // No ret entries at all is treated as an unknown error reported through
            // onNetWorkError, although what stays OK.
            mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
            mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);

            if (this.mCallBack != null) {
                this.mCallBack.onNetWorkError(mResponseParameter);
            }
        }

        // Reached on every branch above, detaching from the activity and clearing mCallBack after
        // the single outcome is reported.
        this.unRegisterActivityMonitors();
    }

    /**
     * mtop的fail访问
     * 改方法是交互失败的时候才会被回调, 如 系统异常
     * 失败时统一赋予未知错误的code和msg
     */
    @Override
    public void onMtopFailed(RemoteContext context, Map<String, Object> properties, Exception e) {

        if (e != null) {
            e.printStackTrace();
        }
        // Marks that the exchange itself failed, unlike onMtopReturn, which sets OK even for
        // server-side errors.
        mResponseParameter.setWhat(ResponseParameter.FAILED);
        mResponseParameter.setCode(ExceptionCode.UNKNOWN_ERROR.code);
        mResponseParameter.setMsg(ExceptionCode.UNKNOWN_ERROR.msg);

        if (this.mCallBack != null) {
            this.mCallBack.onNetWorkError(this.mResponseParameter);
        }

        this.unRegisterActivityMonitors();
    }

    /**
     * Called only when the first ret code is SUCCESS, with the returned data and before the
     * CallBack is notified; implementations fill parent from data.
     */
    public abstract void process(final T parent, final Object data);
}
