// Stand-in for the update SDK: the mtop request of an update check.
package com.taobao.update.datasource.mtop;

import android.os.Build;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateRequest implements IMTOPDataObject, Serializable {
    public String API_NAME = "mtop.client.mudp.update";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String group;
    public String name;
    public String version;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
    public boolean isYunos;

    public UpdateRequest(boolean isYunos) {
        this.isYunos = isYunos;
    }
}
