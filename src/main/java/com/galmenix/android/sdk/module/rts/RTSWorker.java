/*
 * Background thread that takes whiteboard commands in arrival order and routes them to a listener.
 * receive enqueues commands from any thread onto an unbounded queue, and run loops, taking one
 * command at a time and pausing 20 ms after each, until release sets the stop flag. Stroke
 * commands (Start, End, Curve) are parsed into Transaction objects and image commands (Move, Zoom,
 * Rotate) into ImageAction objects. Clear and Open first discard queued commands and then notify
 * the listener. release drops the listener, empties the queue and interrupts the thread so that a
 * blocked take wakes up.
 */
package com.galmenix.android.sdk.module.rts;

import com.galmenix.android.sdk.module.rts.command.Command;
import com.galmenix.android.sdk.module.rts.doodle.Transaction;
import com.galmenix.android.sdk.module.rts.widget.action.ActionCreate;
import com.galmenix.android.sdk.module.rts.widget.action.ImageAction;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class RTSWorker extends Thread {
    /**
     * Every callback runs on this worker thread, not on the UI thread.
     */
    interface OnWorkListener {
        void onDoodle(Transaction transaction);

        void onImageAction(ImageAction action);

        void open(List<String> params);

        void clear();
    }

    private LinkedBlockingQueue<Command> mQueue;
    private OnWorkListener mListener;
    /**
     * Volatile so that the value release writes from another thread is seen by the run loop.
     */
    private volatile boolean mBroke;

    RTSWorker(OnWorkListener listener) {
        mQueue = new LinkedBlockingQueue<>();
        mListener = listener;
    }

    // 收到指令
    void receive(Command cmd) {
        try {
            // The queue is unbounded, so offer returns at once instead of blocking the sender; a
            // null command makes offer throw NullPointerException, which is caught and logged
            // here.
            mQueue.offer(cmd);
        } catch (Exception e) {
            Logger.e("put queue exception:" + e.getMessage());
        }
    }

    @Override
    public void run() {
        while (!mBroke) {
            try {
                continueProcess();
                // The 20 ms pause after every command limits processing to about 50 commands per
                // second.
                Thread.sleep(20);
            } catch (Exception e) {
                // An interrupt during the sleep lands here, and the loop then re-reads mBroke and
                // stops if release has set it.
                Logger.e("run error");
            }
        }
    }

    private void continueProcess() {
        try {
            // take() blocks until a command arrives; release() interrupts it.
            Command cmd = mQueue.take();
            if (cmd == null) {
                return;
            }
            switch (cmd.command) {
                case "Start":
                case "End":
                case "Curve":
                    // 画笔动作
                    doDoodleControl(cmd);
                    break;

                case "Move":
                case "Zoom":
                case "Rotate":
                    doImageActionControl(cmd);
                    break;

                case "Clear":
                    // 清空command和channel
                    clearQueue();
                    if (mListener != null) {
                        mListener.clear();
                    }
                    break;

                case "Open":
                    // 打开新图
                    clearQueue();
                    if (mListener != null) {
                        mListener.open(cmd.param);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e("continueProcess error");
        }
    }

    void release() {
        Logger.e("RTSWorker:release");
        // The flag is set before the interrupt, so when take or sleep is woken the loop sees it
        // and exits instead of waiting again.
        mBroke = true;
        clearListener();
        clearQueue();
        interrupt();
    }

    private synchronized void clearListener() {
        mListener = null;
    }

    private synchronized void clearQueue() {
        try {
            mQueue.clear();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void doDoodleControl(Command cmd) {
        try {
            Transaction transaction = Transaction.unpack(cmd);
            // release may null the listener between take and dispatch; the null check then drops
            // the parsed transaction.
            if (transaction != null && mListener != null) {
                mListener.onDoodle(transaction);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void doImageActionControl(Command cmd) {
        try {
            ImageAction action = ActionCreate.unpack(cmd);
            if (action != null && mListener != null) {
                mListener.onImageAction(action);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
