/*
 * Holds the wearer's profile as six final fields set once in the constructor, so the object cannot
 * change after creation.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

/**
 * The wearer's profile sent to the watch: height in cm, weight in kg, goals.
 */
public class PersonInfoData {
    private final ESex sex;
    private final int height;
    private final int weight;
    private final int age;
    private final int stepAim;
    private final int sleepAim;

    /**
     * Arguments are stored without validation, so a height of 0 or a negative age passes through
     * unchanged and sex may be null. No toString is declared, so printing the object gives
     * Object's default class name and hash.
     */
    public PersonInfoData(ESex sex, int height, int weight, int age, int stepAim, int sleepAim) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
        this.sleepAim = sleepAim;
    }

    public ESex getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getStepAim() {
        return stepAim;
    }

    public int getSleepAim() {
        return sleepAim;
    }
}
