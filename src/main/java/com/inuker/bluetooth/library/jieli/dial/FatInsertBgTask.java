/*
 * Uploads the file at the given path to the watch as a custom background through WatchManager,
 * listening to the transfer's start, progress and stop events itself. On success it converts the
 * path to its FAT form and asks the watch to enable that file as the custom background. Results go
 * on through next as a TestError, with code 0 on success. The run flag blocks a second start, and
 * once stopTest clears it, the start log and the enable step are skipped.
 */
package com.inuker.bluetooth.library.jieli.dial;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.util.Locale;

public class FatInsertBgTask extends AbstractTestTask implements OnFatFileProgressListener {
    private final WatchManager watchManager;
    private final String mPath;
    public boolean run;

    public FatInsertBgTask(WatchManager watchManager, String path) {
        this.watchManager = watchManager;
        mPath = path;
    }

    @Override
    public void startTest() {
        if (run) return;
        run = true;
        // Passing this registers the task as the progress listener for the upload.
        watchManager.createWatchFile(mPath, true, this);
    }

    @Override
    public void stopTest() {
        if (run) {
            run = false;
        }
    }

    @Override
    public String getName() {
        return "\u8868\u76d8\u6d4b\u8bd5";
    }

    @Override
    public void onStart(String path) {
        if (!run) return;
            onTestLog(String.format(Locale.CHINA, "----插入%s开始----\n路径: %s", "自定义背景", FatUtil.getFatFilePath(path)));
    }

    @Override
    public void onProgress(float progress) {
        int _progress = Math.round(progress);
        // Rounded values above 100 are shown as 99; for example, 100.6 rounds to 101 and logs 99.
        if (_progress > 100) _progress = 99;
            onTestLog(String.format(Locale.CHINA, "----插入%s进度---- %d", "自定义背景", _progress));

    }

    @Override
    public void onStop(int retCode) {
        String msg = String.format(Locale.CHINA, "----插入%s结束----\n结果：", "自定义背景");
        if (retCode == 0) { //成功
            // The FAT path is built from the path passed to the constructor, not from the path
            // given to onStart.
            final String path = FatUtil.getFatFilePath(mPath);
            msg += "成功，路径：" + path;
            onTestLog(msg);
            enableFatFile(path);
        } else if (retCode == 20) { //空间满
            msg += "失败， 空间不足";
            onTestLog(msg);
            next(new TestError(retCode, "空间不够"));
        } else { //失败
            msg += "失败， ";
            msg += retCode + " " + FatUtil.getFatFsErrorCodeMsg(retCode);
            next(new TestError(retCode, msg));
        }
    }

    public void enableFatFile(String path) {
        // If the task was stopped before the upload finished, nothing is enabled and next is not
        // called.
        if (!run) return;
        watchManager.enableCustomWatchBg(path, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                String msg = String.format(Locale.CHINA, "----激活自定义表盘----\n结果: 成功，路径：%s", fatFile.getPath());
                next(new TestError(0, msg));
            }

            @Override
            public void onFailed(BaseError error) {
                String msg = String.format(Locale.CHINA, "----激活自定义表盘----\n结果: 失败，发送异常，%s", error.getMessage());
                next(new TestError(error.getSubCode(), msg));
            }
        });
    }
}
