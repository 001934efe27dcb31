package com.milavan.me.business.datamanager;

import com.milavan.common.business.datamanager.ApiProvider;
import com.milavan.common.business.datamanager.QueryUtils;
import com.milavan.common.business.datamanager.bean.RequestParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.one.common.config.AppConfig;

import java.io.Serializable;

/**
 * Asks the update service whether a newer build is offered; the reply is parsed into
 * MeUpdateResponse and handed to the callBack.
 */
public class MeUpdateService extends ApiProvider {

    public static final String mtop_taobao_wmpbasicservice_checkupdate = declare("mtop.taobao.wmpbasicservice.checkupdate", "1.0", false, "大宝版本更新");

    public static class MeUpdateRequest extends RequestParameter {
        public String versionName;

        public MeUpdateRequest(String versionName) {
            this.versionName = versionName;
        }
    }

    public static class MeUpdateResponse implements Serializable {
        public boolean hasAvailableUpdate;

        public MeUpdateResponseData updateInfo;
    }

    public static class MeUpdateResponseData implements Serializable {
        /** 1: forced update. */
        public String pri;

        public String info;

        /** package size in bytes */
        public String size;

        public String url;

        public String version;
    }

    public static void checkUpdate(CallBack callBack) {
        MeUpdateRequest request = new MeUpdateRequest(AppConfig.getVersionName());
        QueryUtils.doQuery(mtop_taobao_wmpbasicservice_checkupdate, request, callBack, MeUpdateResponse.class);
    }
}
