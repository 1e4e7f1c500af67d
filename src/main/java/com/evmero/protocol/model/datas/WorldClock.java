/*
 * Describes one world-clock entry as an immutable value: the three final fields are set once in
 * the constructor and only read afterwards.
 */
package com.evmero.protocol.model.datas;

/** A world clock on the watch: its id, time-zone value and the zone's name. */
public class WorldClock {
    private final int id;
    /**
     * The time zone is stored as the raw integer given; nothing here converts it to an offset or
     * checks its range.
     */
    private final int timeZone;
    private final String timeZoneName;

    public WorldClock(int id, int timeZone, String timeZoneName) {
        this.id = id;
        this.timeZone = timeZone;
        this.timeZoneName = timeZoneName;
    }

    public int getId() {
        return id;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    @Override
    public String toString() {
        return "WorldClock{id=" + id + ", timeZone=" + timeZone + ", name=" + timeZoneName + "}";
    }
}
