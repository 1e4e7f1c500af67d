/*
 * A request body: a title and type for the batch, plus a list of per-file entries built through
 * the VideoPdfFile constructor.
 */
package com.galmenix.android.sdk.module.video.data.entity;

import java.util.ArrayList;
import java.util.List;

/** The body of a batch of uploaded video or PDF files added to the user's health records. */
public class SendVideoPdfFileBody {
    public String title;
    public int type;
    /**
     * Starts as an empty list, so callers can add files without creating it.
     */
    public List<VideoPdfFile> fileDataList = new ArrayList<>();

    public static class VideoPdfFile {
        public String name;
        public long time;
        public String url;
        public String ext;
        public String title;
        public int type;

        public VideoPdfFile(String name, long time, String url, String ext, String title, int type) {
            this.name = name;
            this.time = time;
            this.url = url;
            this.ext = ext;
            this.title = title;
            this.type = type;
        }
    }
}
