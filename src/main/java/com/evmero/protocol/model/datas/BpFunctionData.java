/*
 * Mutable pair of flags; toString shows both of them.
 */
package com.evmero.protocol.model.datas;

/**
 * Whether the watch supports blood pressure and has it switched on.
 */
public class BpFunctionData {
    private boolean support;
    private boolean open;

    /**
     * The explicit no-arg constructor initialises nothing, so support and open both start as
     * false.
     */
    public BpFunctionData() {
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "BpFunctionData{" + "support=" + support + ", " + "open=" + open + "}";
    }
}
