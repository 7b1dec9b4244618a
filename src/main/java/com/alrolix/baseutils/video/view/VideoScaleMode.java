package com.alrolix.baseutils.video.view;

/**
 * How the video fills its view.
 */
public enum VideoScaleMode {
    /** Stretched to the view, aspect ratio ignored. */
    NONE,
    /** Whole video inside the view, aspect kept, bars where it does not fill. */
    FIT,
    /** View filled, aspect kept, the overflow cut off. */
    FULL
}
