// Stand-in for the Alibaba file uploader SDK (arup): the environment the uploader runs in.
package com.uploader.portal;

import android.content.Context;

public class UploaderDependencyImpl {
    private final UploaderEnvironmentImpl2 environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this.environment = environment;
    }

    public UploaderEnvironmentImpl2 getEnvironment() {
        return environment;
    }
}
