package com.milavan.wireless.transfer.octans;

import com.milavan.wireless.octans.transfer.IOctansWatcher;
import com.milavan.wireless.reflection.ReflectionUtil;

/**
 * Octans' link to CDSS, reached by reflection; valid when CDSS is in the app.
 */
public class CDSSOctansWatcher implements IOctansWatcher {

    private static final String CDSS = "com.milavan.wireless.cdss.CDSS";

    public CDSSOctansWatcher() {
    }

    @Override
    public boolean isValid() {
        return ReflectionUtil.getClassByName(CDSS).isSuccess();
    }
}
