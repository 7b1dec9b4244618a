/*
 * Collects a guide's settings in a Builder and hands them to Controller. with creates the builder,
 * setLabel, addGuidePage and setOnGuideChangedListener fill it, and build or show create the
 * Controller. Controller uses the label to skip guides already marked shown and to find one
 * already on screen.
 */
package com.alrolix.baseutils.view.guide;

import android.app.Activity;

import com.alrolix.baseutils.view.guide.core.Controller;
import com.alrolix.baseutils.view.guide.listener.OnGuideChangedListener;
import com.alrolix.baseutils.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guides over an activity. A guide is identified by its label and is shown only once
 * per install:
 * <pre>
 * NewbieGuide.with(activity).setLabel("tips_x").addGuidePage(GuidePage.newInstance()
 *         .addHighLight(view, new RelativeGuide(R.layout.tips, Gravity.TOP, 10))).show();
 * </pre>
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        String label;
        /**
         * Pages are shown in the order added. This same list, not a copy, is kept by Controller,
         * so pages added after build are still seen by it.
         */
        final List<GuidePage> pages = new ArrayList<>();
        OnGuideChangedListener onGuideChangedListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * With a null or empty label, Controller never records or checks the shown state, so the
         * guide appears on every show.
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.onGuideChangedListener = listener;
            return this;
        }

        public Controller build() {
            return new Controller(activity, label, pages, onGuideChangedListener);
        }

        /**
         * Returns the controller even when Controller.show does nothing, for example when the
         * label was already marked shown.
         */
        public Controller show() {
            Controller controller = build();
            controller.show();
            return controller;
        }
    }
}
