// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the core start-up.
package com.netease.mobsecurity.a.b;

import android.content.Context;

public interface CoreModule {
    void init(Context context);
}
