// Stand-in for the BLE library's base of watch-face tasks: a task logs its steps and ends with next(result),
// both handed to the task's listener.
package com.inuker.bluetooth.library.jieli.dial;

import com.inuker.bluetooth.library.utils.BluetoothLog;

public abstract class AbstractTestTask {
    public interface OnTestListener {
        void onTestLog(String log);

        void onTestNext(TestError result);
    }

    private OnTestListener listener;

    public void setOnTestListener(OnTestListener listener) {
        this.listener = listener;
    }

    public abstract void startTest();

    public abstract void stopTest();

    public abstract String getName();

    protected void onTestLog(String log) {
        BluetoothLog.d(getName() + ": " + log);
        if (listener != null) listener.onTestLog(log);
    }

    protected void next(TestError result) {
        if (listener != null) listener.onTestNext(result);
    }
}
