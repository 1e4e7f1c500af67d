package uts.sdk.modules.jaggerWifi;

/** Automatic generation of resource-based symbol names */
public final class R {
    private R() {}
}
