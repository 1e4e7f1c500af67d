/*
 * Keeps one lazily created instance that initializes a static core module on construction and
 * returns typed services from ServiceRegistry by fixed slot: 4 for Rjsb, 5 for storage, 6 for
 * network. getInstance returns null if no instance exists and the context is null, or if
 * construction throws.
 */
package com.netease.mobsecurity.a;

import android.content.Context;

import com.netease.mobsecurity.core.storage.NativeStorage;
import com.netease.mobsecurity.a.b.CoreModule;
import com.netease.mobsecurity.a.b.CoreService;
import com.netease.mobsecurity.core.network.NetworkModule;
import com.netease.mobsecurity.rjsb.RjsbModule;

public class SecurityManager {

    private static volatile SecurityManager instance = null;
    /**
     * Static and shared by all callers; created lazily by getCoreModule without locking.
     */
    private static volatile CoreModule coreModule = null;
    private Context context;
    private ServiceRegistry registry;

    private SecurityManager(Context context) {
        this.registry = ServiceRegistry.getInstance(context);
        this.context = context;
        // The core module is initialized once per construction, after the registry has built its
        // services.
        getCoreModule().init(context);
    }

    private ServiceModule getService(int i) {
        return this.registry.getService(i);
    }

    public static CoreModule getCoreModule() {
        if (coreModule == null) {
            coreModule = new CoreService();
        }
        return coreModule;
    }

    public static SecurityManager getInstance(Context context) {
        SecurityManager securityManager = null;
        // Double-checked locking on the class, relying on the volatile instance field.
        if (instance == null && context != null) {
            try {
                synchronized (SecurityManager.class) {
                    if (instance == null) {
                        instance = new SecurityManager(context);
                    }
                }
                securityManager = instance;
            } catch (Throwable th) {
            }
        } else {
            securityManager = instance;
        }
        return securityManager;
    }

    public NativeStorage getSecurityModule() {
        // Slot 5 holds the registry's DeviceModule, so this cast succeeds only if that object is a
        // NativeStorage.
        return (NativeStorage) getService(5);
    }

    public NetworkModule getNetworkModule() {
        return (NetworkModule) getService(6);
    }

    public RjsbModule getRjsbModule() {
        return (RjsbModule) getService(4);
    }
}
