// Stand-in for the uni-app runtime (a host program that no registry serves): the page instance
// that hosts a module. Only what the modules call.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
