// Stand-in for the SecurityGuard SDK: its static data store is read from the app's asset
// "security_guard_static.properties" (app keys by env index, and extra data by name).
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.InputStream;
import java.util.Properties;

public class SecurityGuardManager {

    static final String ASSET = "security_guard_static.properties";

    private static SecurityGuardManager instance;
    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    };

    private final Properties data;

    private SecurityGuardManager(Properties data) {
        this.data = data;
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    /**
     * Null when the store cannot be read, as the SDK gives null when its image is missing.
     */
    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            try (InputStream in = context.getAssets().open(ASSET)) {
                Properties p = new Properties();
                p.load(in);
                instance = new SecurityGuardManager(p);
            } catch (Exception e) {
                return null;
            }
        }
        return instance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                return data.getProperty("appkey." + index);
            }

            @Override
            public String getExtraData(String key) {
                return data.getProperty("extra." + key);
            }
        };
    }
}
