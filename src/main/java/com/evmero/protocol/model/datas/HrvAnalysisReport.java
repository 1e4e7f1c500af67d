/*
 * Represents one report entry made of an int id, a title, a content string and a star count. The
 * only constructor fills all four at once, and setters can change each one afterwards. toString
 * quotes starCount like the strings, so a count of 3 prints as starCount='3', and a null title or
 * content prints as null.
 */
package com.evmero.protocol.model.datas;

/**
 * ECG/PPG 诊断报告(单条)
 */

public class HrvAnalysisReport {
    private int id;
    private String title;
    private String content;
    private int starCount;//星级指数

    /**
     * No argument is checked, so null strings and any star count, negative included, are stored as
     * given.
     */
    public HrvAnalysisReport(int id, String title, String content, int starCount) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.starCount = starCount;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getStarCount() {
        return starCount;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "HrvAnalysisReport{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", starCount='" + starCount + '\'' +
                '}';
    }
}
