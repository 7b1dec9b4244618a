package com.alrolix.baseutils.view.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrolix.baseutils.view.guide.listener.OnGuideChangedListener;
import com.alrolix.baseutils.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guide's pages one after another over the activity's content: a dimmed layer with a
 * clear hole over each highlighted view and its explanation beside it. A tap goes to the next
 * page; after the last the guide is removed and marked shown under its label.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout layout;
    private int current;

    public Controller(Activity activity, String label, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        this.listener = listener;
    }

    /**
     * Does nothing when the guide was shown before, has no pages, is already on screen (from this
     * controller or another one of the same label in this activity) or the activity is finishing.
     */
    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (layout != null || pages.isEmpty() || activity.isFinishing() || isShown()
                || (!TextUtils.isEmpty(label) && content.findViewWithTag(label) != null)) {
            return;
        }
        layout = new GuideLayout(activity);
        layout.setTag(label);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = 0;
        // Positions are known only after the layer is laid out.
        layout.post(new Runnable() {
            @Override
            public void run() {
                showPage();
                if (listener != null) {
                    listener.onShowed(Controller.this);
                }
            }
        });
    }

    /**
     * Takes the guide off the screen and marks it shown.
     */
    public void remove() {
        if (layout == null) {
            return;
        }
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
        if (!TextUtils.isEmpty(label)) {
            prefs().edit().putBoolean(label, true).apply();
        }
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private boolean isShown() {
        return !TextUtils.isEmpty(label) && prefs().getBoolean(label, false);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showPage() {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        layout.holes.clear();
        GuidePage page = pages.get(current);
        int[] origin = new int[2];
        layout.getLocationInWindow(origin);
        for (int i = 0; i < page.getHighLights().size(); i++) {
            View view = page.getHighLights().get(i);
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + view.getWidth(), location[1] - origin[1] + view.getHeight());
            layout.holes.add(rect);
            if (page.getRelativeGuides().get(i) != null) {
                page.getRelativeGuides().get(i).addTo(layout, rect);
            }
        }
        layout.invalidate();
    }

    private void next() {
        current++;
        if (current < pages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    /** The dimmed layer; consumes every touch, a tap moves the guide on. */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        final List<RectF> holes = new ArrayList<>();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            float corner = 8 * getResources().getDisplayMetrics().density;
            for (RectF hole : holes) {
                canvas.drawRoundRect(hole, corner, corner, clear);
            }
        }
    }
}
