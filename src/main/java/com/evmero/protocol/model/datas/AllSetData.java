/*
 * Immutable value object: the constructor sets all eight fields once and only getters follow, so a
 * changed window needs a new instance. toString prints the fields in constructor order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EAllSetStatus;

/**
 * The night SpO2 auto-detect window as the watch answered it.
 */
public class AllSetData {
    private EAllSetType type;
    private int start;
    private int end;
    private int bigTime;
    private int inTime;
    /**
     * isOpen and isValid stay raw ints rather than booleans, so callers test the exact number the
     * constructor received.
     */
    private int isOpen;
    private EAllSetStatus status;
    private int isValid;

    /**
     * Stores every argument as given, with no range checks; a null type or status is kept, and
     * toString prints it as null.
     */
    public AllSetData(EAllSetType type, int start, int end, int bigTime, int inTime, int isOpen, EAllSetStatus status, int isValid) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.bigTime = bigTime;
        this.inTime = inTime;
        this.isOpen = isOpen;
        this.status = status;
        this.isValid = isValid;
    }

    public EAllSetType getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getBigTime() {
        return bigTime;
    }

    public int getInTime() {
        return inTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public EAllSetStatus getStatus() {
        return status;
    }

    public int getIsValid() {
        return isValid;
    }

    @Override
    public String toString() {
        return "AllSetData{" + "type=" + type + ", " + "start=" + start + ", " + "end=" + end + ", " + "bigTime=" + bigTime + ", " + "inTime=" + inTime + ", " + "isOpen=" + isOpen + ", " + "status=" + status + ", " + "isValid=" + isValid + "}";
    }
}
