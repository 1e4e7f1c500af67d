/*
 * Carries a track's album, title, singer, play status and volume level, all fixed at construction
 * and read back through getters, with no setters.
 */
package com.evmero.protocol.model.datas;

/**
 * Now-playing information for the watch.
 */
public class MusicData {
    private String musicAlbum;
    private String musicName;
    private String singerName;
    private int palyStatus;
    private int musicVoiceLevel;

    /**
     * Values are kept exactly as passed. The three strings may be null or empty, and the two ints
     * hold whatever codes the caller chose, with no range check here.
     */
    public MusicData(String musicAlbum, String musicName, String singerName, int palyStatus, int musicVoiceLevel) {
        this.musicAlbum = musicAlbum;
        this.musicName = musicName;
        this.singerName = singerName;
        this.palyStatus = palyStatus;
        this.musicVoiceLevel = musicVoiceLevel;
    }

    public String getMusicAlbum() {
        return musicAlbum;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public int getPalyStatus() {
        return palyStatus;
    }

    public int getMusicVoiceLevel() {
        return musicVoiceLevel;
    }

    @Override
    public String toString() {
        // A null string prints as "null", so a missing album reads "musicAlbum=null" rather than
        // an empty value.
        return "MusicData{" + "musicAlbum=" + musicAlbum + ", " + "musicName=" + musicName + ", " + "singerName=" + singerName + ", " + "palyStatus=" + palyStatus + ", " + "musicVoiceLevel=" + musicVoiceLevel + "}";
    }
}
