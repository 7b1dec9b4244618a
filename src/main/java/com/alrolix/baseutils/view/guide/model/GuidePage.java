/*
 * Holds two parallel lists that addHighLight always fills together, so index i of the highlights
 * matches index i of the explanations. Controller reads both by that shared index.
 */
package com.alrolix.baseutils.view.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a guide: the views to highlight, each with its explanation.
 */
public class GuidePage {
    private final List<View> highLights = new ArrayList<>();
    private final List<RelativeGuide> relativeGuides = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * A null relativeGuide gives a hole with no explanation; a null view is skipped along with its
     * explanation.
     */
    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        highLights.add(view);
        relativeGuides.add(relativeGuide);
        return this;
    }

    /**
     * The live list is returned; edits must keep both lists the same length.
     */
    public List<View> getHighLights() {
        return highLights;
    }

    public List<RelativeGuide> getRelativeGuides() {
        return relativeGuides;
    }
}
