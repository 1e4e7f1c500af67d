/*
 * Mutable bean with no declared constructor: both TimeData fields start as null, the level as 0
 * and allergy as false until their setters run.
 */
package com.evmero.protocol.model.datas;

/**
 * A drink record: when drinking started, when the wearer woke, the level and whether allergic.
 */
public class DrinkData {
    /**
     * The setters store references, so a TimeData object changed after it was passed in shows that
     * change through the getter.
     */
    private TimeData drinkStartTime;
    private TimeData drinkWakeupTime;
    /**
     * Plain int with no range check in this class.
     */
    private int drinkLevel;
    private boolean drinkAllergy;

    public TimeData getDrinkStartTime() {
        return drinkStartTime;
    }

    public void setDrinkStartTime(TimeData drinkStartTime) {
        this.drinkStartTime = drinkStartTime;
    }

    public TimeData getDrinkWakeupTime() {
        return drinkWakeupTime;
    }

    public void setDrinkWakeupTime(TimeData drinkWakeupTime) {
        this.drinkWakeupTime = drinkWakeupTime;
    }

    public int getDrinkLevel() {
        return drinkLevel;
    }

    public void setDrinkLevel(int drinkLevel) {
        this.drinkLevel = drinkLevel;
    }

    public boolean isDrinkAllergy() {
        return drinkAllergy;
    }

    public void setDrinkAllergy(boolean drinkAllergy) {
        this.drinkAllergy = drinkAllergy;
    }

    @Override
    public String toString() {
        // Null times print as null, so a record that is only partly filled still prints without
        // error.
        return "DrinkData{start=" + drinkStartTime + ", wakeup=" + drinkWakeupTime + ", level=" + drinkLevel + ", allergy=" + drinkAllergy + "}";
    }
}
