/*
 * Timer task that calls SdkCore.onTimerTick while the core is enabled. Exceptions are caught and
 * printed, since one escaping run would end the Timer's thread and cancel later runs.
 */
package com.netease.mobsecurity.rjsb;

import java.util.TimerTask;

class SdkTimerTask extends TimerTask
{
    final SdkCore core;

    SdkTimerTask(SdkCore sdkClient)
    {
        super();
        core = sdkClient;
    }

    @Override
    public void run()
    {
        try {
            if(!core.isEnabled()) {
                return;
            }
            core.onTimerTick();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
