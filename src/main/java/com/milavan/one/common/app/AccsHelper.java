/*
 * Sets up the ACCS push channel and the CDSS layer that runs on it, and passes incoming push
 * messages to registered listeners. initialize creates the single instance that instance()
 * returns; before that, instance() gives null. initAccs builds a client for the current
 * environment and binds the app with iAppReceiver, whose service map routes service ids to class
 * names. bindUser then binds the user on that client, if the client exists, and on CDSS. Incoming
 * data arrives through ACCSService, which calls the static dispatchMessage, and that reaches each
 * listener in the shared static list.
 */
package com.milavan.one.common.app;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.one.common.accs.IACCSListener;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AccsHelper {

  private static final String TAG = "AccsHelper";

  public static final String DORADO_GROUP = "cnoneapp_android";
  public static final String ACCS_SERVICE_KEY = "cnoneapp";
  public static final String ACCS_SERVICE = "com.milavan.one.common.accs.ACCSService";
  public static final String ACCS_SERVICE_KEY_DORADO = "dorado";
  public static final String ACCS_SERVICE_DORADO = "com.milavan.wireless.cdss.service.AccsCDSSService";

  private Application context;
  private String appKey;

  /**
   * Read once when the instance is created. It is used for bindApp and in the bind-user log.
   */
  private String channel = AppConfig.getChannel();

  /**
   * Maps ACCS service ids to the class names of the services that handle them. The receiver below
   * answers lookups from it.
   */
  private static HashMap<String, String> serviceMap = new HashMap<>();

  static {
    serviceMap.put(ACCS_SERVICE_KEY_DORADO, ACCS_SERVICE_DORADO);
    serviceMap.put(ACCS_SERVICE_KEY, ACCS_SERVICE);
  }

  private static AccsHelper instance;

  private AccsHelper() {
  }

  /**
   * Returns null until initialize has run.
   */
  public static AccsHelper instance() {
    return instance;
  }

  /**
   * Synchronized, so concurrent first calls create only one instance. Later calls keep the first
   * context.
   */
  public static synchronized void initialize(Application context) {
    if (instance == null) {
      instance = new AccsHelper(context);
    }
  }

  public AccsHelper(Application context) {
    this.context = context;
  }

  /**
   * 1. ACCS是通道，ACCS通道通过ACCS_SERVICE这个类来处理
   * 2. 处理后，dispatchMessage会>>>调用>>>registerListener所注册的IACCSListener的onData方法。
   */
  public ACCSClient getAccsClient() {
    return accsClient;
  }

  /**
   * Stays null when SecurityHelper or the app key is missing, or when ACCS setup throws before
   * assignment.
   */
  private ACCSClient accsClient;

  private final IAppReceiver iAppReceiver = new IAppReceiver() {
    @Override
    public void onData(String serviceId, String dataId, byte[] bytes) {
      Log.i(TAG, "ACCS ------> [消息]onData" + "  s: " + serviceId + " ,s1: " + dataId + " ,bytes: " + new String(bytes));
    }

    @Override
    public void onBindApp(int errorCode) {
      Log.i(TAG, "ACCS ------> [初始化]onBindApp" + " status: " + errorCode + " ,appKey: " + appKey);
    }

    @Override
    public void onUnbindApp(int errorCode) {
      Log.i(TAG, "ACCS ------> [注销]" + " onUnbindApp " + " status: " + errorCode);
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
      Log.i(TAG, "ACCS ------> [登录]onBindUser" + " status: " + errorCode + "  ,uid: " + userId + " ,appKey: " + appKey + " ,channel: " + channel);
    }

    @Override
    public void onUnbindUser(int errorCode) {
      Log.i(TAG, "ACCS ------> [登出]" + "onUnbindUser " + " status: " + errorCode);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
      Log.i(TAG, "ACCS ------> [发数据]" + "onSendData" + " status: " + errorCode + "  ,des: " + dataId);
    }

    @Override
    public String getService(String serviceId) {
      String ret = serviceMap.get(serviceId);
      Log.i(TAG, "ACCS ------> [服务]" + "getService" + " serviceId : " + serviceId + " ,name: " + ret);
      // An unknown id gives an empty string rather than null.
      if (!TextUtils.isEmpty(ret)) {
        return ret;
      }
      return "";
    }

    @Override
    public Map<String, String> getAllServices() {
      // Returns the shared static map itself.
      return serviceMap;
    }
  };

  public void initAccs() {
    // Daily uses config env 2, prepare uses 1, and any other index uses the online hosts with env
    // 0. The same mode goes to both the builder and setEnvironment.
    int env = AppConfig.getCurrentEnvIndex();
    int mode = 1;
    String inappHost;
    String channelHost;
    switch (env) {
      case AppConfig.DAILY_INDEX:
        // daily host
        inappHost = "acs.waptest.taobao.com";
        channelHost = "acs.waptest.taobao.com";
        mode = 2;
        break;
      case AppConfig.PREPARE_INDEX:
        // pre host
        inappHost = "acs.wapa.taobao.com";
        channelHost = "acs.wapa.taobao.com";
        mode = 1;
        break;
      default:
        // online host
        inappHost = "cainiaoacs.m.taobao.com";
        channelHost = "cainiaojmacs.m.taobao.com";
        mode = 0;
        break;
    }
    try {
      // Without a SecurityHelper or an app key, setup stops silently and accsClient keeps its
      // previous value.
      if (SecurityHelper.instance() == null) {
        return;
      }

      appKey = SecurityHelper.instance().getAppKey(context);
      if (TextUtils.isEmpty(appKey)) {
        return;
      }
      AccsClientConfig config = new AccsClientConfig.Builder()
        .setTag(appKey)
        .setAppKey(appKey)
        .setConfigEnv(mode)
        .setInappPubKey(11)
        .setChannelPubKey(11)
        .setInappHost(inappHost)
        .setChannelHost(channelHost)
        .setAutoUnit(false)
        .build();
      ACCSClient.setEnvironment(context, mode);
      ACCSClient.init(context, config);
      // The client is looked up by the tag, which equals the app key.
      accsClient = ACCSClient.getAccsClient(config.getTag());
      accsClient.bindApp(channel, iAppReceiver);
    } catch (AccsException e) {
      e.printStackTrace();
    }
  }

  /**
   * init CDSS manager
   */
  public void initCDSS() {
    // Debug mode is enabled only in debuggable builds.
    if (AppConfig.isDebuggable()) {
      CDSS.openDebugMode();
    }

    CDSSContext.setAppContext(context);
    CDSSContext.setAppVersion(AppConfig.getVersionName());
    CDSS.setChannel(new AccsChannel());
    CDSSContext.init(context, DORADO_GROUP);
    // This id is the serviceMap key that points to the CDSS ACCS service.
    CDSSContext.setACCSServiceId(ACCS_SERVICE_KEY_DORADO);
  }

  /**
   * Binding on ACCS is skipped when initAccs produced no client, but CDSS is still bound.
   */
  public void bindUser(String userId) {
    if (accsClient != null) {
      accsClient.bindUser(userId);
    }
    CDSSContext.bindUser(userId);
  }

  /**
   * Static and shared by all callers. Vector synchronizes each add and remove.
   */
  private static final Vector<IACCSListener> accsListeners = new Vector<IACCSListener>();

  public static void dispatchMessage(byte[] data, String userId) {
    try {
      // Decodes as UTF-8. The log keeps at most 300 characters, so a 500-character message logs
      // characters 0 to 299.
      String msg = new String(data, "UTF-8");
      Log.i(TAG, "ACCS ---------> onData:" + (msg.length() > 300 ? msg.substring(0, 300) : msg));
      CNLog.e("push------>", msg + "  " + userId);
      // A listener that throws ends the dispatch for the remaining listeners, because one catch
      // surrounds the whole loop.
      for (IACCSListener listener : accsListeners) {
        listener.onData(msg, userId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void registerListener(IACCSListener listener) {
    // Duplicates are allowed: a listener added twice gets each message twice, and each unregister
    // removes one occurrence.
    accsListeners.add(listener);
  }

  public static void unregisterListener(IACCSListener listener) {
    accsListeners.remove(listener);
  }

  public static void clearListener() {
    accsListeners.clear();
  }
}
