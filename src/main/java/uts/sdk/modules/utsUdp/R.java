package uts.sdk.modules.utsUdp;

/** Automatic generation of resource-based symbol names */
public final class R {
    private R() {}
}
