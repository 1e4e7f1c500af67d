// Stand-in for the BLE library's watch manager over the chip SDK: file transfer to the watch's FAT
// and choosing the custom background, over the chip's channel (JLBleDataManager), own frames:
//   phone 10 <replace 0|1> <size, 4 bytes> <FAT path>    device 11 <result>
//   phone 12 <offset, 4 bytes> <up to 200 bytes>         device 13 <result>  (one per chunk)
//   phone 16 <FAT path>                                  device 17 <result>  (use as custom background)
// result 00 = done, else a FatFs code (20: space full). Works once the auth passed on the connection.
package com.inuker.bluetooth.library.jieli.dial;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.jieli.sender.JLBleDataManager;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WatchManager {
    private static final int CHUNK = 200;
    private static final int FR_NO_FILE = 4;
    private static final int FR_NOT_READY = 3;
    private static final WatchManager INSTANCE = new WatchManager();

    private BluetoothDevice device;
    private byte[] file;
    private int sent;
    private OnFatFileProgressListener transfer;
    private String enabling;
    private OnWatchOpCallback<FatFile> enableCallback;

    public static WatchManager getInstance() {
        return INSTANCE;
    }

    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        this.device = status == 1 ? device : null;
    }

    public void createWatchFile(String path, boolean replace, OnFatFileProgressListener listener) {
        if (device == null) {
            listener.onStop(FR_NOT_READY);
            return;
        }
        try {
            file = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            listener.onStop(FR_NO_FILE);
            return;
        }
        transfer = listener;
        sent = 0;
        listener.onStart(path);
        byte[] name = FatUtil.getFatFilePath(path).getBytes(StandardCharsets.UTF_8);
        write(ByteBuffer.allocate(6 + name.length).put((byte) 0x10).put((byte) (replace ? 1 : 0)).putInt(file.length).put(name).array());
    }

    public void enableCustomWatchBg(String fatPath, OnWatchOpCallback<FatFile> callback) {
        if (device == null) {
            callback.onFailed(new BaseError(FR_NOT_READY, "watch not connected"));
            return;
        }
        enabling = fatPath;
        enableCallback = callback;
        byte[] name = fatPath.getBytes(StandardCharsets.UTF_8);
        write(ByteBuffer.allocate(1 + name.length).put((byte) 0x16).put(name).array());
    }

    /** A frame the chip notified after the auth passed. */
    public void receive(byte[] frame) {
        if (frame.length != 2) {
            return;
        }
        int result = frame[1] & 0xFF;
        if ((frame[0] == 0x11 || frame[0] == 0x13) && transfer != null) {
            if (frame[0] == 0x13 && result == 0) {
                sent = Math.min(file.length, sent + CHUNK);
                transfer.onProgress(sent * 100f / file.length);
            }
            if (result != 0 || sent == file.length) {
                OnFatFileProgressListener listener = transfer;
                transfer = null;
                listener.onStop(result);
            } else {
                int n = Math.min(CHUNK, file.length - sent);
                write(ByteBuffer.allocate(5 + n).put((byte) 0x12).putInt(sent).put(file, sent, n).array());
            }
        } else if (frame[0] == 0x17 && enableCallback != null) {
            OnWatchOpCallback<FatFile> callback = enableCallback;
            enableCallback = null;
            if (result == 0) {
                callback.onSuccess(new FatFile(enabling));
            } else {
                callback.onFailed(new BaseError(result, FatUtil.getFatFsErrorCodeMsg(result)));
            }
        }
    }

    private void write(byte[] frame) {
        JLBleDataManager.getInstance().writeDataByBleAsync(frame);
    }
}
