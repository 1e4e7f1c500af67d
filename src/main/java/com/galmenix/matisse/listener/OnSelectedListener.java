package com.galmenix.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Callback for a finished selection, given both as Uris and as file paths.
 */
public interface OnSelectedListener {

    /**
     * @param uriList  Uris
     * @param pathList File path
     */
    void onSelected(List<Uri> uriList, List<String> pathList);
}
