// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the mark of a service registry slot.
package com.netease.mobsecurity.a;

public interface ServiceModule {
}
