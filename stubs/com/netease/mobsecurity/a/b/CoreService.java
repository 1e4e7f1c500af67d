// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the core start-up, which would load the native library; nothing to load here.
package com.netease.mobsecurity.a.b;

import android.content.Context;

public class CoreService implements CoreModule {
    @Override
    public void init(Context context) {
    }
}
