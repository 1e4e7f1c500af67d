// Stand-in for the watch chip SDK's file transfer listener (com.jieli.jl_fatfs): start, progress in
// percent, and the end with 0 or a FatFs error code.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String path);

    void onProgress(float progress);

    void onStop(int result);
}
