/*
 * The fourteen measured values are final and set only by the constructor. Time, id, idType and
 * duration are mutable and are filled in afterwards through setters, so a freshly built record has
 * these four at null or 0 until they are set.
 */
package com.evmero.protocol.model.datas;

/**
 * One body-composition result: the 14 measured values, when it was taken and for how long, and which
 * record it is (id, and idType 1 = stored record, 2 = live measurement).
 */
public class BodyComponent {
    /**
     * Assigned in the same order as the constructor parameters. Swapping two int arguments still
     * compiles, so each caller's argument order must match this list exactly.
     */
    private final int fat, calories, water, bone, muscle, visFat, protein, metabo, body, obesity, moisture, lbm, smr, idealWeight;
    /**
     * Stays null until setTimeBean is called; toString then prints time=null.
     */
    private TimeData timeBean;
    private int id;
    /**
     * Stays 0 until setIdType is called, and any int is accepted without a check.
     */
    private int idType;
    /**
     * Defaults to 0 and has no range check, so a negative value is stored exactly as given.
     */
    private int duration;

    public BodyComponent(int fat, int calories, int water, int bone, int muscle, int visFat, int protein, int metabo, int body,
                         int obesity, int moisture, int lbm, int smr, int idealWeight) {
        this.fat = fat;
        this.calories = calories;
        this.water = water;
        this.bone = bone;
        this.muscle = muscle;
        this.visFat = visFat;
        this.protein = protein;
        this.metabo = metabo;
        this.body = body;
        this.obesity = obesity;
        this.moisture = moisture;
        this.lbm = lbm;
        this.smr = smr;
        this.idealWeight = idealWeight;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Prints the record's identity and timing first, then the fourteen values in constructor
     * order.
     */
    @Override
    public String toString() {
        return "BodyComponent{id=" + id + ", idType=" + idType + ", time=" + timeBean + ", duration=" + duration + ", fat=" + fat
                + ", calories=" + calories + ", water=" + water + ", bone=" + bone + ", muscle=" + muscle + ", visFat=" + visFat
                + ", protein=" + protein + ", metabo=" + metabo + ", body=" + body + ", obesity=" + obesity + ", moisture=" + moisture
                + ", lbm=" + lbm + ", smr=" + smr + ", idealWeight=" + idealWeight + "}";
    }
}
