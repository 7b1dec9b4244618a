/*
 * Draws three white vertical bars rising from a shared baseline and moves them with a Handler loop
 * that re-posts itself every 75 ms. Each tick steps every bar's height in initHeight by
 * paintBeatHeight in the direction held in initState, rebuilds the three paths and requests a
 * redraw, and onDraw strokes the paths. startAnim begins the loop and stopAnim ends it by dropping
 * the pending message.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.privotia.mall.R;
import com.alrolix.baseutils.utils.ScreenUtil;

public class LiveAnimView extends View {
    private Paint paint;
    private Path path_1;
    private Path path_2;
    private Path path_3;
    private final long mIntervalTime = 75;
    private int pathInterval;
    private int paintWidth;
    private int[] initHeight;
    private boolean[] initState;
    private int paintBeatHeight;
    private int height;
    private int maxHeight;
    private int minHeight;
    private static final int WHAT_START = 0;
    private Handler mHandler;

    public LiveAnimView(Context context) {
        this(context, null);
    }

    public LiveAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        path_1 = new Path();
        path_2 = new Path();
        path_3 = new Path();
        pathInterval = ScreenUtil.getPxByDp(1.5f);
        paintWidth = ScreenUtil.getPxByDp(1.5f);
        initHeight = new int[3];
        initState = new boolean[3];

        paintBeatHeight = ScreenUtil.getPxByDp(1.5f);
        height = ScreenUtil.getPxByDp(10);
        maxHeight = height;
        minHeight = Math.round(maxHeight * 0.25f);

        // The no-argument Handler is bound to the looper of the thread that constructs the view,
        // so ticks run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case WHAT_START:
                        // bounce each bar between minHeight and maxHeight
                        for (int i = 0; i < initHeight.length; i++) {
                            // A bar at or above maxHeight turns down and one at or below minHeight
                            // turns up in the same tick; otherwise it keeps its direction, so
                            // heights can pass a bound by under one step: with maxHeight 30,
                            // minHeight 8 and step 4 a bar goes 30, 26, 22, 18, 14, 10, 6, then
                            // back up to 10.
                            if (initHeight[i] >= maxHeight) {
                                initState[i] = false;
                                initHeight[i] -= paintBeatHeight;
                            } else if (initHeight[i] <= minHeight) {
                                initState[i] = true;
                                initHeight[i] += paintBeatHeight;
                            } else {
                                if (initState[i]) {
                                    initHeight[i] += paintBeatHeight;
                                } else {
                                    initHeight[i] -= paintBeatHeight;
                                }
                            }
                        }
                        notifyPath();
                        // Re-posting keeps the loop running until stopAnim removes the pending
                        // message.
                        sendEmptyMessageDelayed(WHAT_START, mIntervalTime);
                        break;
                }
            }
        };

        init();
    }


    private void init() {
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorWhite));
        paint.setStrokeWidth(paintWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Staggered start heights of minimum, three quarters and maximum keep the bars out of
        // step.
        initHeight[0] = minHeight;
        initHeight[1] = Math.round(maxHeight * 0.75f);
        initHeight[2] = maxHeight;
        notifyPath();
    }

    private void notifyPath() {
        notifyPath(path_1, 0);
        notifyPath(path_2, 1);
        notifyPath(path_3, 2);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path_1, paint);
        canvas.drawPath(path_2, paint);
        canvas.drawPath(path_3, paint);
    }

    /**
     * Rebuilds one bar as a vertical line at a fixed x, from the bottom at y = maxHeight up to
     * maxHeight minus the bar's height; with paintWidth and pathInterval both p, bars 0, 1 and 2
     * sit at x = p, 3p and 5p, leaving a gap of p between strokes of width p.
     */
    private void notifyPath(Path path, int index) {
        if (path == null) {
            return;
        }
        path.reset();
        float x;
        if (index == 3) {
            x = paintWidth + (pathInterval + paintWidth) * 3;
        } else if (index == 2) {
            x = paintWidth + (pathInterval + paintWidth) * 2;
        } else if (index == 1) {
            x = pathInterval + paintWidth + paintWidth;
        } else {
            x = paintWidth;
        }
        float y = maxHeight - initHeight[index];
        path.moveTo(x, maxHeight);
        path.lineTo(x, y);
        path.close();
    }

    public void startAnim() {
        // Clearing any queued tick first stops a second startAnim from running two loops at double
        // speed.
        stopAnim();
        mHandler.sendEmptyMessage(WHAT_START);
    }

    public void stopAnim() {
        mHandler.removeMessages(WHAT_START);
    }
}
