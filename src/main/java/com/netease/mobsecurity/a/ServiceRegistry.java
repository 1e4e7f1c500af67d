/*
 * Builds one shared list of services, indexed by slot number, from the first context it receives.
 * Lookups go by index and return null for empty slots.
 */
package com.netease.mobsecurity.a;

import android.content.Context;

import com.netease.mobsecurity.a.a.DeviceModule;
import com.netease.mobsecurity.core.network.NetworkService;
import com.netease.mobsecurity.rjsb.RjsbService;

import java.util.ArrayList;
import java.util.List;

public class ServiceRegistry {

    public static int version = 2;
    public static int debugMode = 0;
    /**
     * Not volatile, and getInstance is unsynchronized. A context passed after the first creation
     * is ignored.
     */
    private static ServiceRegistry instance = null;
    private Context context;
    private List services;

    private ServiceRegistry(Context context) {
        this.context = context;
        initServices();
    }

    public static ServiceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRegistry(context);
        }
        return instance;
    }

    // Eight fixed slots; only 4, 5 and 6 are filled, the rest stay null
    private void initServices() {
        // The list is pre-filled with nulls because set() on an index at or beyond the list size
        // throws IndexOutOfBoundsException.
        this.services = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            this.services.add(null);
        }
        this.services.set(5, new DeviceModule(this.context));
        this.services.set(6, new NetworkService(this.context));
        this.services.set(4, new RjsbService(this.context));
    }

    /**
     * An index outside 0 to 7 throws IndexOutOfBoundsException; slots other than 4, 5 and 6 return
     * null.
     */
    public final ServiceModule getService(int i) {
        return (ServiceModule) this.services.get(i);
    }
}
