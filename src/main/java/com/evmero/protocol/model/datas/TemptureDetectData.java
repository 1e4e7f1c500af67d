/*
 * Holds one temperature reading as the protocol layer hands it over. Every value is set once
 * through the constructor and read back through getters, with no setters and no range checks.
 */
package com.evmero.protocol.model.datas;

/**
 * A manual body-temperature measurement: its order, state, health value and two temperatures in degrees Celsius.
 */
public class TemptureDetectData {
    private int order;
    private int status;
    private int health;
    private float tempOne;
    private float tempTwo;

    /**
     * Values are stored exactly as given, so an unknown status or health code passes through
     * unchanged to callers.
     */
    public TemptureDetectData(int order, int status, int health, float tempOne, float tempTwo) {
        this.order = order;
        this.status = status;
        this.health = health;
        this.tempOne = tempOne;
        this.tempTwo = tempTwo;
    }

    public int getOrder() {
        return order;
    }

    public int getStatus() {
        return status;
    }

    public int getHealth() {
        return health;
    }

    public float getTempOne() {
        return tempOne;
    }

    public float getTempTwo() {
        return tempTwo;
    }

    @Override
    public String toString() {
        // Builds a debug string of all five fields, with the floats in Java's default float
        // formatting.
        return "TemptureDetectData{" + "order=" + order + ", " + "status=" + status + ", " + "health=" + health + ", " + "tempOne=" + tempOne + ", " + "tempTwo=" + tempTwo + "}";
    }
}
