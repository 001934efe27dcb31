/*
 * Starts the app's SDKs once per process, in a fixed order: configuration and logging first, then
 * security keys, the debug-only test tool, user tracking, crash reporting, the Mtop gateway, the
 * ACCS/CDSS channel and activity lifecycle tracking. The main process then also sets up Weex,
 * updates, routing, TOP and Pegasus, and OrangeHelper runs last. Later steps read state that
 * earlier ones set. AppConfig must be initialized before debuggable() or the version is read,
 * SecurityHelper must exist before user tracking and crash reporting fetch app keys, and
 * MTopHelper must exist before Weex takes its Mtop instance. instance() returns null until
 * initialize(Application) has run.
 */
package com.milavan.one.common.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.CrashReport;
import com.alibaba.motu.crashreporter.ICrashReportSendListener;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.watch.MotuWatch;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.android.log.CNLog;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.one.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.login.LoginWeexAdapter;
import com.milavan.one.common.locus.LocusUtil;
import com.milavan.one.common.pegasus.CNCPegasus;
import com.milavan.one.common.pegasus.PegasusUtil;
import com.milavan.one.common.top.TopHelper;
import com.milavan.one.common.upgrade.VersionUpdateManager;
import com.milavan.one.common.urlrouter.CNCRouter;
import com.milavan.one.common.urlrouter.IRouteRegister;
import com.milavan.one.common.urlrouter.RouterBuider;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.one.common.weex.CNCUser;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.ali.weex.AliWeexSDKManager;
import com.milavan.one.hybrid.ali.weex.WXUserTrackAdapter;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.AndroidUtil;
import com.litesuits.common.utils.AppUtil;
import com.litesuits.common.utils.TelephoneUtil;
import com.taobao.apm.monitor.TaobaoApm;
import com.taobao.apm.monitor.TaobaoOnlineStatistics;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InitializeHelper implements IRouteRegister {

	private final static String TAG = "InitializeHelper";

	private Application app;
	
	/**
	 * Set once by initialize(Application) and never cleared.
	 */
	private static InitializeHelper instance;
	
	private InitializeHelper(Application _app) {
		this.app = _app;
	}
	
	public static InitializeHelper instance() {
		return instance;
	}

	/**
	 * The null check under the class lock makes every later call a no-op, and the Application
	 * passed on such calls is ignored.
	 */
	public static synchronized void initialize(Application _app) {
		if (instance == null) {
			instance = new InitializeHelper(_app);
			instance.initialize();
		}
	}

	private void initialize() {
		initConfig();
		initSecurityGuard();
		initGalileo();
		initUsertrack();
		// The crash reporter setup is caught as Throwable so that a failure there still lets the
		// remaining SDKs start.
		try {
			initCrashReporter();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		initMtop();
		initAccs();
		initLifeCircle();
		// Secondary processes skip the UI, routing and update SDKs and only get the shared
		// network, tracking and config setup.
		if (AppUtil.isMainProcess(app)) {
			initWeex();
			initUpdateManager();
			initRouter();
			initTop();
			initPegasus();
		}

		initOrange();
	}
	
	
	private void initRouter(){
		RouterHelper.getInstance().init(null);
		// Each routed request's string form is looked up in Phoenix's target map. On a hit it is
		// logged and reported to AnalysisHelper as a page show with the resolved page URL. The
		// chain is always returned unchanged, so the interceptor never alters routing.
		Phoenix.configuration().addRequestInterceptor(new Interceptor() {
			@NonNull
			@Override
			public Chain intercept(@NonNull Chain chain) {
				String uri = chain.request().toString();
				Target target = Phoenix.getTargetMap().get(uri);
				if (target != null) {
					String targetUrl = target.getPageUrl();
					CNLog.i(TAG, "Request intercept: " + uri + " target: " + targetUrl);
					AnalysisHelper.onPageShow(app, uri, targetUrl);
				}
				return chain;
			}

		});
	}
	
	private void initUpdateManager(){
		VersionUpdateManager.getInstance().init(app);
	}

	private void initLifeCircle() {
		LifeCricleHelper.init(app);
	}

	/**
	 * 初始化galileo测试工具
	 */
	private void initGalileo() {
		// Runs only for debuggable builds in the main process. Both tools are reached by
		// reflection, so if a class is absent Class.forName throws and the catch below only logs
		// it.
		if (AppConfig.isDebuggable() && AppUtil.isMainProcess(app)) {
			try {
				Class galileo = Class.forName("com.tmall.galileo.api.Galileo");
				CNLog.d(TAG, "find app invoke : " + galileo.getName());
				Method launch = galileo.getDeclaredMethod("launch",
						Application.class);
				launch.setAccessible(true);
				// Invoking with a null receiver calls the static launch(Application).
				launch.invoke(null, app);

				Class scriptxmanager = Class
						.forName("com.tmall.wireless.scriptmanager.ScriptManager");
				CNLog.d(TAG, "find app invoke : " + scriptxmanager.getName());
				Method init = scriptxmanager.getDeclaredMethod("init",
						Context.class, boolean.class, boolean.class,
						String.class);
				init.setAccessible(true);
				// Calls the static init(Context, boolean, boolean, String) with the debug flag and
				// a fixed app tag.
				init.invoke(null, app, debuggable(), false, "oneapp_android");

			} catch (Throwable t) {
				CNLog.e(TAG, "find app invoke : " + app, t);
			}
		}
	}

	private boolean debuggable() {
		return AppConfig.isDebuggable();
	}

	private String appVersion() {
		return AppConfig.getVersionName();
	}

	private void initConfig() {
		// The app name comes straight from resources, so it can be read before AppConfig is
		// initialized.
		final String appName = app.getString(com.milavan.one.common.R.string.app_name);
		AppConfig.init(app);
		// These flags are set after AppConfig.init because debuggable() reads AppConfig; logcat
		// output is on only in debug builds.
		Log.isPrint = debuggable();
		CNLog.init(app, appName);
		CNLog.logcatPrinter.setEnable(debuggable());

		if (debuggable()) {
			try {
				AndroidUtil.printSystemInfo();
				TelephoneUtil.printTelephoneInfo(app);
			} catch (Exception e) {
				CNLog.e(TAG, e.getMessage());
			}
		}
	}

	@SuppressLint("NewApi")
	protected void openStrictMode() {
		CNLog.d(TAG, " strict mode ------> mode open");
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog()
				.build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
				.penaltyLog().penaltyDropBox().build());
	}

	// 安全相关加密串初始化
	private void initSecurityGuard() {
		SecurityHelper.initialize(app);
	}

	// 用户追踪SDK
	private void initUsertrack() {
		// Gives user tracking the version and channel from AppConfig, plus request signing with
		// the SecurityHelper app key. Its own crash handler is disabled and no crash listener is
		// supplied, which leaves crash capture to MotuCrashReporter.
		UTAnalytics.getInstance().setAppApplicationInstance(app,
				new IUTApplication() {

					@Override
					public String getUTAppVersion() {
						return appVersion();
					}

					@Override
					public String getUTChannel() {
						return AppConfig.getChannel();
					}

					@Override
					public IUTRequestAuthentication getUTRequestAuthInstance() {
						// A new authentication object is built from the current app key on every
						// call.
						return new UTSecuritySDKRequestAuthentication(
                                SecurityHelper.instance().getAppKey(app));
					}

					@Override
					public boolean isUTLogEnable() {
						return debuggable();
					}

					@Override
					public boolean isAliyunOsSystem() {
						return false;
					}

					@Override
					public boolean isUTCrashHandlerDisable() {
						return true;
					}

					@Override
					public IUTCrashCaughtListner getUTCrashCraughtListener() {
						return null;
					}
				});
	}

	private void initCrashReporter() {
		// The config dumps system, radio and events logs and all threads, catches ANRs on the main
		// thread only, and turns off deduplication and native crash catching.
		final ReporterConfigure configure = new ReporterConfigure();
		configure.setEnableDebug(debuggable());
		configure.setEnableDumpSysLog(true);
		configure.setEnableDumpRadioLog(true);
		configure.setEnableDumpEventsLog(true);
		configure.setEnableCatchANRException(true);
		configure.setEnableANRMainThreadOnly(true);
		configure.setEnableDumpAllThread(true);
		configure.enableDeduplication = false;
		configure.enableCatchNativeException = false;
		MotuWatch.getInstance().closeMainLooperSampling();
		final String onlineAppKey = SecurityHelper.instance().getOnlineAppKey(app);
		// Reporter key is the online key plus a platform suffix, e.g. key "k" gives "k@android",
		// while the bare key is passed separately.
		final String appKey = onlineAppKey + "@android";
		try {
			// Errors from enable are only printed, so the nick and the listeners below are still
			// registered afterwards.
			MotuCrashReporter.getInstance().enable(app, appKey, onlineAppKey, appVersion(), AppConfig.getTtid(), null, configure);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No nick is known at startup; updateUserAccount sets it after login.
		MotuCrashReporter.getInstance().setUserNick(null);
		// Adds the login user name and employee id to each crash. If the first lookup throws, the
		// map is empty; if the second throws, it holds only the user, and crash handling goes on
		// either way.
		MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
			@Override
			public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("user", CNLoginManager.getCnUserInfo().getName());
					map.put("employeeId", CNLoginManager.getCnEmployeeId());
				} catch (Exception e) {
				}
				return map;
			}
		});
		MotuCrashReporter.getInstance().addCrashReportSendListener(new ICrashReportSendListener() {

			@Override
			public String getName() {
				// Returns the current time, so the name differs on each call.
				return System.currentTimeMillis() + "";
			}

			@Override
			public void beforeSend(CrashReport crashReport) {
				// For a non-null report whose content matches hasSpecial, the private mReportType
				// field is overwritten by reflection with a fixed string. A reflection failure is
				// printed, and the report is still sent as it was.
				if (crashReport != null && !TextUtils.isEmpty(crashReport.getReportContent())
						&& hasSpecial(crashReport)) {
					try {
						Field mReportType = crashReport.getClass().getDeclaredField("mReportType");
						mReportType.setAccessible(true);
						mReportType.set(crashReport, "hello");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void afterSend(boolean success, CrashReport crashReport) {

			}
		});
	}

	/**
	 * True when the report content contains any of seven markers: Weex bridge and render thread
	 * names, two JNI log types, or SafeRunnable.
	 */
	private boolean hasSpecial(CrashReport crashReport) {
		return crashReport.getReportContent().contains("WeexJSBridgeThr") ||
				crashReport.getReportContent().contains("Log Type: ucebujni") ||
				crashReport.getReportContent().contains("Log Type: jni") ||
				crashReport.getReportContent().contains("WXThread") ||
				crashReport.getReportContent().contains("WXRenderHandler") ||
				crashReport.getReportContent().contains("SafeRunnable") ||
				crashReport.getReportContent().contains("WXBridge");
	}

	private void initMotuMonitor() {
		try {
			TaobaoApm.setBootPath(new String[] { "com.milavan.cs.home.WelcomeActivity", "com.milavan.one.UserMenuActivity" }, System.currentTimeMillis());
			TaobaoOnlineStatistics.sUseWatchAtlasBundle = false;
			TaobaoOnlineStatistics.sUseMotuWatch = false;
			TaobaoOnlineStatistics.sTestAppMonitorLog = debuggable();
			TaobaoApm.init(app, app.getBaseContext());
			if (debuggable()) {
				AppMonitor.setSampling(10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTop() {
		// TopHelper must be initialized before its engine is handed over. Weex was set up earlier
		// in initWeex, so it gets the engine after its own initialization.
		TopHelper.init(app);
		WeexSDKManager.getInstance().setTopHttpEngin(TopHelper.getHttpEngine());
	}
	
	/**
	 * Keeps user tracking and the crash reporter's nick in step. Call after login, since the
	 * reporter starts with a null nick.
	 */
	public void updateUserAccount(String userNick,String userId){
		UTAnalytics.getInstance().updateUserAccount(userNick, userId);
		MotuCrashReporter.getInstance().setUserNick(userNick);
	}

	@Override
	public void registerRoutes(RouterBuider builder) {
		
	}
	
	private void initMtop() {
		MTopHelper.initialize(app);
	}

	private void initWeex() {
		try {
			final String appName = app.getString(R.string.app_name);
			WeexSDKManager.getInstance().initialize(app, debuggable(), appName,
                    AppConfig.getMtlGroup(), null, new WXUserTrackAdapter(),
                    new LoginWeexAdapter());
			// Takes the Mtop instance created by initMtop, which runs before this in initialize.
			AliWeexSDKManager.getInstance().initialize(app, debuggable(),
                    MTopHelper.instance().getMtop());
			initOneAppWeex();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any registration exception propagates to initWeex, which prints it and stops the rest of the
	 * Weex setup.
	 */
	private void initOneAppWeex() throws Exception {
		//用户信息（及登陆态维护）
		WeexSDKManager.getInstance().registerModule(CNCUser.class);
		WeexSDKManager.getInstance().registerModule(CNCPegasus.class);
		WeexSDKManager.getInstance().registerModule(CNCRouter.class);
	}

	private void initAccs() {
		// AccsHelper must be initialized before instance() is used; the ACCS channel then starts
		// before CDSS.
		AccsHelper.initialize(app);
		AccsHelper.instance().initAccs();
		AccsHelper.instance().initCDSS();
		// Locus sends its fixes through CDSS (transfer type private_cdss), so it starts after it.
		LocusUtil.initLocus(app, SecurityHelper.instance().getAppKey(app));
	}


	public void initOrange() {
		OrangeHelper.init(app);
	}

	public void initPegasus() {

		DomainHelper domainHelper = DomainHelper.getInstance();
		String defaultDomain = "OneApp";
		String product = domainHelper.getDomain();
		// Falls back to "OneApp" when DomainHelper gives null or an empty string.
		if (TextUtils.isEmpty(product)) {
			product = defaultDomain;
		}
		PegasusUtil.init(app, product, AppConfig.getDeviceID(), AppConfig.isDebuggable());		
	}
	
	public void initIntl(String locale) {

	}
}
