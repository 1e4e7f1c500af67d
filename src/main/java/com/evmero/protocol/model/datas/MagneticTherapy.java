/*
 * Holds one magnetic-therapy record as four values fixed by the constructor. There are no setters,
 * so a changed state needs a new object.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.model.enums.MagneticTherapyAckState;

/**
 * A magnetic therapy: its type, whether it is on, its level and the watch's answer.
 */
public class MagneticTherapy {
    private MagneticTherapyType type;
    private boolean open;
    private int level;
    private MagneticTherapyAckState ackState;

    /**
     * Stores the arguments exactly as given. The level is not range-checked, and either enum may
     * be null; toString then prints "null".
     */
    public MagneticTherapy(MagneticTherapyType type, boolean open, int level, MagneticTherapyAckState ackState) {
        this.type = type;
        this.open = open;
        this.level = level;
        this.ackState = ackState;
    }

    public MagneticTherapyType getType() {
        return type;
    }

    public boolean isOpen() {
        return open;
    }

    public int getLevel() {
        return level;
    }

    public MagneticTherapyAckState getAckState() {
        return ackState;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order; for example, open true and level 3 appear as
        // "open=true, level=3".
        return "MagneticTherapy{" + "type=" + type + ", " + "open=" + open + ", " + "level=" + level + ", " + "ackState=" + ackState + "}";
    }
}
