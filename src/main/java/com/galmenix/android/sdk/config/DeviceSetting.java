/*
 * Static switches that write audio and video flags straight into HHConfig's public fields. A later
 * HHConfig.initFromOption overwrites every flag set here.
 */
package com.galmenix.android.sdk.config;

public class DeviceSetting
{

    public static void enableDefaultSamplerRate()
    {
        HHConfig.useSampleRate48K_HZ = false;
        HHConfig.useSampleRate16K_HZ = false;
    }

    /**
     * Each sample-rate setter clears the other flag, so at most one of the two rate flags is true
     * after any of these calls.
     */
    public static void enableSampleRate16K_HZ()
    {
        HHConfig.useSampleRate48K_HZ = false;
        HHConfig.useSampleRate16K_HZ = true;
    }

    public static void enableSampleRate48K_HZ()
    {
        HHConfig.useSampleRate48K_HZ = true;
        HHConfig.useSampleRate16K_HZ = false;
    }

    public static void enableRingTypeMusic(boolean enable)
    {
        HHConfig.useSoundStreamMusic = enable;
    }

    public static void enableHighQualityMusic(boolean enable)
    {
        HHConfig.enableHighQualityMusic = enable;
    }

    public static void enableVideoFullScreen(boolean enable)
    {
        HHConfig.enableVideoFullScreen = enable;
    }

}
