// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the secure key/value store (0 = ok, 3 = bad arguments).
package com.netease.mobsecurity.core.storage;

import com.netease.mobsecurity.a.ServiceModule;

public interface NativeStorage extends ServiceModule {
    int put(String key, byte[] value);

    byte[] get(String key);

    int remove(String key);
}
