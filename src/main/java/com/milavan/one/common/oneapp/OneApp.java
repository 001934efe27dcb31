/*
 * Application entry point that sets up process-wide startup and forwards lifecycle events to
 * DomainHelper's sub-applications. onCreate stamps the start time, starts Umbra, publishes the
 * singleton, runs InitializeHelper and registers activity tracking. It then sets up helpers that
 * belong only to the main process, initializes the sub-applications and installs the login
 * handler. Activity callbacks keep ActivityStack matched to live activities and record
 * splash-to-login timing in AppConfig. The class also offers main-thread posting through one
 * handler and a single background worker thread.
 */
package com.milavan.one.common.oneapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.motu.tbrest.SendService;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.InitializeHelper;
import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.login.OneAppLoginHandler;
import com.milavan.one.common.oneapp.ui.ActivityStack;
import com.milavan.one.hybrid.cache.util.ContextUtil;
import com.milavan.umbra.UmbraApplication;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.utils.AppUtil;
import com.taobao.monitor.adapter.SimpleApmInitiator;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.logger.Logger;
import com.ut.device.UTDevice;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OneApp extends MultiDexApplication {

  private static final String TAG = "OneApp";
  public static final String WOS_ACTION = "com.milavan.wos.action.BUGREPORT_REQUIRE";

  private static final String loginName = "com.ali.user.mobile.login.ui.UserLoginActivity";
  private static final String normalName = "com.milavan.common.h5.windvane.NormalWebviewActivity";
  private static final String splashName = "com.milavan.mwms.activity.SplashActivity";
  /**
   * Set when the class is initialized, which happens before onCreate runs, so this marks an
   * earlier point than the "oneApp" entry in the time map.
   */
  public static long launchStartTime = System.currentTimeMillis();

  /**
   * Assigned in onCreate; instance() returns null until that line has run.
   */
  private static OneApp instance;
  private Toastor toastor;
  /**
   * One worker thread runs tasks one at a time in submission order, so a long task delays every
   * task queued behind it.
   */
  private Executor executors = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main looper, so runnables sent through it execute on the UI thread.
   */
  private Handler globalHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.getCallback() != null) {
        msg.getCallback().run();
      }
    }
  };
  // 标记是否为冷启动
  public static boolean isColdLaunch = true;

  public static OneApp instance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AppConfig.getTimeMap().put("oneApp", System.currentTimeMillis());
    UmbraApplication.getInstance().applicationOnCreate(this);
    // Anything running before this assignment, including the Umbra call above, sees instance() as
    // null.
    instance = this;
    InitializeHelper.initialize(this);
    registerCallback();
    initOnMainProcess();
    //note 给 get context 使用
    if (AppUtil.isMainProcess(this)) {
      ContextUtil.getInstance().setContext(this);
    }
    // Sub-applications are initialized after callbacks are registered, so activities they start
    // are already tracked.
    callSubApplications();
    LoginManager.setLoginHandler(new OneAppLoginHandler());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
    setRxThrowable();
  }

  private void setRxThrowable() {
    try {
      // RxJava 2 by default rethrows errors that cannot be delivered and crashes the app; this
      // handler only prints the message instead.
      RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
          System.out.println("rxException" + throwable.getMessage());
        }
      });
    } catch (Exception e) {
      Log.i("App", "setRxThrowable");
    }

  }


  private void initOnMainProcess() {
    // toastor is created only in the main process, so getToastor returns null in any other
    // process.
    if (AppUtil.isMainProcess(this)) {
      toastor = new Toastor(this);
    }
  }

  public Toastor getToastor() {
    return toastor;
  }

  public void runOnUiThread(Runnable mRunnable) {
    // Message.obtain attaches the runnable as the message callback, and the message is queued to
    // run as soon as the main thread is free.
    Message msg = Message.obtain(globalHandler, mRunnable);
    globalHandler.sendMessage(msg);
  }

  public void runOnUiThreadDelayed(Runnable mRunnable, long mDelayMillis) {
    // The delay is counted from now, in milliseconds.
    Message msg = Message.obtain(globalHandler, mRunnable);
    globalHandler.sendMessageDelayed(msg, mDelayMillis);
  }

  public void runOnSingleWorkThread(Runnable mRunnable) {
    executors.execute(mRunnable);
  }

  private void callSubApplications() {
    // initForMuti must run before onCreate so that the domain helper is set up before the
    // sub-applications are created.
    DomainHelper.getInstance().initForMuti(this);
    DomainHelper.getInstance().onCreate();
  }

  @Override
  public Context getBaseContext() {
    // Unwraps one level: if the base context is itself a ContextWrapper, its own base is returned,
    // otherwise the base is returned unchanged.
    Context c = super.getBaseContext();
    if (c instanceof ContextWrapper) {
      return ((ContextWrapper) c).getBaseContext();
    }
    return c;
  }


  @Override
  public void onTerminate() {
    super.onTerminate();
    DomainHelper.getInstance().onTerminate();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    DomainHelper.getInstance().onLowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    DomainHelper.getInstance().onTrimMemory(level);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    DomainHelper.getInstance().onConfigurationChanged(newConfig);
  }

  private void init() {

    // The first key argument is the app key with "@android" appended, so an app key "K" becomes
    // "K@android".
    SendService.getInstance().init(
      this,
      SecurityHelper.instance().getAppKey(this) + "@" + "android",
      SecurityHelper.instance().getAppKey(this),
      AppConfig.getVersionName(),
      AppConfig.getChannel(),
      null
    );
    SendService.getInstance().initBackGround(this);

    //开启影子算法
    DynamicConstants.needShadowAlgorithm = true;
    //不使用TB执行器
    TBAPMConstants.needTBExecutor = false;

    //开启网络监控
    DynamicConstants.needNetwork = true;

    //开启页面加载时耗统计
    DynamicConstants.needPageLoadPop = true;

    //设置默认页面可见性算法，包含SHADOW（影子）和WINDOW（window）算法
    TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;

    //关闭全局UT监听
    TBAPMConstants.open = false;

    //设置页面黑名单
    PageList.addBlackPage(splashName);

    // Per-activity visible-area fractions used by the page load calculation: 30% for the login
    // screen and 50% for the home screen.
    PageCalculateThreshold.setPageVisiblePercent(loginName, 0.3f);
    PageCalculateThreshold.setPageVisiblePercent("com.milavan.mwms.activity.HomeActivity", 0.5f);

    TBAPMAdapterLauncherPart2 adapterLauncherPart2 = new TBAPMAdapterLauncherPart2();
    adapterLauncherPart2.init(this, null);

  }

  public void initAPM() {

    // Monitoring logs are turned on with debug output whenever this runs.
    Logger.setDebug(true);

    HashMap<String, Object> apmParam = new HashMap<>();
    apmParam.put("deviceId", UTDevice.getUtdid(DataProviderFactory.getApplicationContext()));
    apmParam.put("onlineAppKey", SecurityHelper.instance().getAppKey(this));
    apmParam.put("appVersion", AppConfig.getVersionName());
    // The device ID comes from UTDevice, using the application context held by
    // DataProviderFactory.
    apmParam.put("process", "com.milavan.one");

    SimpleApmInitiator simpleApmInitiator = new SimpleApmInitiator();
    simpleApmInitiator.init(this, apmParam);

  }


  private void registerCallback() {
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Opening the login activity first finishes every activity tracked in the stack.
        if (loginName.equals(activity.getComponentName().getClassName())) {
          ActivityStack.finishAll();
        }
        if (ActivityStack.getTopActivity() != null) {
          String topClassName = ActivityStack.getTopActivity().getComponentName().getClassName();
          String curClassName = activity.getComponentName().getClassName();

          // A splash screen on top is closed whenever any activity other than the normal web view
          // starts. For example, splash on top and Home created means splash finishes and Home is
          // pushed; if the normal web view is created instead, splash stays.
          if (splashName.equals(topClassName)) {
            if (!normalName.equals(curClassName)) {
              ActivityStack.getTopActivity().finish();
            }
          }
        }
        // Every created activity is pushed after these checks, so the top-of-stack lookups above
        // still see the previous activity.
        ActivityStack.push(activity);
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {

      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
        if (loginName.equals(activity.getComponentName().getClassName())) {
          // The previous activity's onPause runs before the next one resumes, so currentPage still
          // names the page being left. The login time is recorded only when that page was the
          // splash screen.
          if (splashName.equals(AppConfig.currentPage)) {
            AppConfig.getTimeMap().put("login", System.currentTimeMillis());
          }
        }
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {
        AppConfig.currentPage = activity.getComponentName().getClassName();
      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        // Popping on destroy keeps ActivityStack limited to activities that have not been
        // destroyed.
        ActivityStack.pop(activity);
      }
    });
  }


  private void initBlue() {
  }

  public String getWosVersion() {
    return "";
  }
}
