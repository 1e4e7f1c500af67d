/*
 * Custom view that draws remote doodle strokes kept in a Channel, which holds a history of
 * finished actions and one action in progress. addAction turns each Transaction into a drawing
 * step. START files any unfinished action into the history and opens a new RTSPath with the
 * transaction's colour and width. MOVE extends the current path and invalidates, and END moves the
 * current path into the history. onDraw paints the history first, then the current action, then an
 * optional red test path on top.
 */
package com.galmenix.android.sdk.module.rts.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.galmenix.android.sdk.module.rts.doodle.action.Action;
import com.galmenix.android.sdk.module.rts.doodle.action.RTSPath;
import com.orhanobut.logger.Logger;

import java.util.List;

public class DoodleView extends View {
    private Channel mChannel;
    private RTSPath mTest;

    public DoodleView(Context context) {
        super(context);
        mChannel = new Channel();
        init();
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChannel = new Channel();
        init();
    }

    private void init() {
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.e("DoodleView:onDraw");
        drawHistory(canvas);
        try {
            // draw current action
            if (mChannel.mCurrentAction != null) {
                mChannel.mCurrentAction.onDraw(canvas);
            }
            // mTest is set only by test() and cleared only by clear().
            if (mTest != null) {
                mTest.onDraw(canvas);
            }
        } catch (Exception e) {
            Logger.e("onDraw exception:" + e.getMessage());
        }
    }

    public void refresh() {
        invalidate();
    }

    public void test(float x1, float y1) {
        // A red path of width 16 starting at the given point.
        mTest = new RTSPath(x1, y1, Color.RED, 16);
        invalidate();
    }

    // 绘制历史
    private void drawHistory(Canvas canvas) {
        try {
            if (mChannel != null && mChannel.mHistory != null) {
                for (Action action : mChannel.mHistory) {
                    action.onDraw(canvas);
                }
            }
        } catch (Exception e) {
            Logger.e("drawHistory exception:" + e.getMessage());
        }
    }

    public synchronized void startDraw(Transaction transaction) {
        // A START that arrives before the previous END files the unfinished path so it stays
        // visible. Nothing repaints until the next move, refresh or invalidate.
        if (mChannel.mCurrentAction != null) {
            mChannel.mHistory.add(mChannel.mCurrentAction);
        }
        mChannel.mCurrentAction = new RTSPath(transaction.x, transaction.y, transaction.getColor(), transaction.getFontSize());
    }

    public synchronized void move(float x1, float y1) {
        if (mChannel.mCurrentAction != null) {
            mChannel.mCurrentAction.onMove(x1, y1);
            // Only move schedules a redraw; startDraw and endDraw rely on a later move or refresh.
            invalidate();
        }
    }

    public synchronized void endDraw() {
        if (mChannel.mCurrentAction != null) {
            mChannel.mHistory.add(mChannel.mCurrentAction);

            // remove old
            mChannel.mCurrentAction = null;
        }
    }

    public void addAction(Transaction transaction) {
        switch (transaction.step) {
            case Transaction.ActionStep.START:
                startDraw(transaction);
                break;
            case Transaction.ActionStep.MOVE:
                move(transaction.x, transaction.y);
                break;
            case Transaction.ActionStep.END:
                endDraw();
                break;
            default:
                break;
        }
    }

    public void update(List<Transaction> list) {
        // Only the history is cleared, so an action still in progress survives; the first START in
        // the list then files it into the history before opening a new path.
        mChannel.mHistory.clear();
        for (Transaction transaction : list) {
            addAction(transaction);
        }
    }

    public void clear() {
        mChannel.clear();
        mTest = null;
        invalidate();
    }
}
