/*
 * Creates and configures the single Mtop gateway the app uses. initialize(Context) builds it once,
 * and later calls are ignored. The constructor sets global MtopSetting values before Mtop.instance
 * and the rest after it. It selects the international domains when AppConfig asks for them and
 * switches to the environment from getMtopEnvMode outside the online environment. instance()
 * returns null until initialize runs.
 */
package com.milavan.one.common.app;

import android.content.Context;

import com.milavan.one.common.config.AppConfig;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MTopHelper {
	
	private static MTopHelper instance;
	private Mtop mtop;

	public static final String DAILY_DOMAIN_MTOP_INTERNATIONALIZATION = "acs.waptest.taobao.com";
	public static final String PRE_DOMAIN_MTOP_INTERNATIONALIZATION = "singapore-acs.wapa.taobao.com";
	public static final String ONLINE_DOMAIN_MTOP_INTERNATIONALIZATION = "singapore-acs.m.taobao.com";

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new MTopHelper(context);
		}
	}

	private MTopHelper(Context context) {
		MtopSetting.setAppKeyIndex(0, 2);
		// 设置全局,app版本信息。各个接口统计分析依赖该信息。
		MtopSetting.setAppVersion(AppConfig.getVersionName());
		// 关闭新设备ID特性
		if (AppConfig.isInternationalization()) {
			// Applied only in international mode, and before the Mtop instance is created.
			MtopSetting.setEnableProperty("INNER", "ENABLE_NEW_DEVICE_ID", false);
		}
		// 在应用首次使用mtop SDK的地方，调用MtopSetting相关接口设置各项基础信息，该处就是SDK的入口。
		mtop = Mtop.instance(context, AppConfig.getTtid());
		if(AppConfig.isDebuggable()){
			// Debug builds add the SCM project from AppConfig as a query parameter on all
			// requests.
			MtopSetting.setParam(null, "QUERY", "scm_project", AppConfig.getScmProject());
		}
		if(AppConfig.getEagleeyex()){
			MtopSetting.setParam(null, "QUERY", "tb_eagleeyex_t","1");
		}

		if (AppConfig.isInternationalization()) {

			// This needs the instance id, so it can only run after Mtop.instance.
			MtopSetting.setMtopDomain(mtop.getInstanceId(),
					ONLINE_DOMAIN_MTOP_INTERNATIONALIZATION,
					PRE_DOMAIN_MTOP_INTERNATIONALIZATION,
					DAILY_DOMAIN_MTOP_INTERNATIONALIZATION);
		}
		SDKUtils.registerTtid(AppConfig.getTtid());
		// mtop 日常环境切换
		if (!AppConfig.isOnlineEnv()) {
			mtop.switchEnvMode(getMtopEnvMode());
		}
		// mtop 开启打印使能
		mtop.logSwitch(AppConfig.isDebuggable());
	}

	public static MTopHelper instance() {
		return instance;
	}

	/**
	 * Reapplies the international domains to the existing instance; it does nothing when not in
	 * international mode.
	 */
	public void resetDomain() {
		if (AppConfig.isInternationalization()) {

			MtopSetting.setMtopDomain(mtop.getInstanceId(),
					ONLINE_DOMAIN_MTOP_INTERNATIONALIZATION,
					PRE_DOMAIN_MTOP_INTERNATIONALIZATION,
					DAILY_DOMAIN_MTOP_INTERNATIONALIZATION);
		}
	}


	/**
	 * PREPARE_INDEX maps to PREPARE and DAILY_INDEX to TEST; any other index falls back to ONLINE.
	 */
	public static EnvModeEnum getMtopEnvMode() {
		switch (AppConfig.getCurrentEnvIndex()) {
			case AppConfig.PREPARE_INDEX:
				return EnvModeEnum.PREPARE;
			case AppConfig.DAILY_INDEX:
				return EnvModeEnum.TEST;
			default:
				return EnvModeEnum.ONLINE;
		}
	}

	public Mtop getMtop() {
		return mtop;
	}
}
