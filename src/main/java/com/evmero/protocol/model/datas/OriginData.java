package com.evmero.protocol.model.datas;

/**
 * One 5-minute record of the watch's daily data.
 */
public class OriginData {
    protected double calValue;
    protected double disValue;
    protected int calcType;
    protected String drinkPartOne;
    protected String drinkPartTwo;

    @Override
    public String toString() {
        return "OriginData{calValue=" + calValue + ", disValue=" + disValue + ", calcType=" + calcType + "}";
    }
}
