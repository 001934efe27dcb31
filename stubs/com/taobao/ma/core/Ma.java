// Stand-in for the MA scan SDK's entry: keeps the configuration it is set up with (decoding needs
// no key here, see MaAnalyzeAPI).
package com.taobao.ma.core;

import com.taobao.ma.common.config.MaConfig;

public class Ma {

    private static MaConfig config;

    public static void init(MaConfig maConfig) {
        config = maConfig;
    }

    public static MaConfig getConfig() {
        return config;
    }
}
