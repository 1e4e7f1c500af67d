// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the network cipher service (slot 6).
package com.netease.mobsecurity.core.network;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.a.CipherRequest;
import com.netease.mobsecurity.a.ServiceModule;

public interface NetworkModule extends ServiceModule {
    String execute(CipherRequest request) throws SecException;
}
