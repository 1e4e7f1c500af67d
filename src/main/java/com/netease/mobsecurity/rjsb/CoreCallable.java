/*
 * Callable wrapper that lets an executor run SdkCore.checkStatus and receive its Integer result
 * through the raw call method.
 */
package com.netease.mobsecurity.rjsb;

import java.util.concurrent.Callable;

public class CoreCallable implements Callable
{

    final SdkCore core;

    public CoreCallable(SdkCore sdkClient)
    {
        core = sdkClient;
    }

    public Integer invoke()
        throws Exception
    {
        return core.checkStatus();
    }

    @Override
    public Object call()
        throws Exception
    {
        return invoke();
    }
}
