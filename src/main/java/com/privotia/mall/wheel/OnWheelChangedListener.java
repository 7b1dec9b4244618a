package com.privotia.mall.wheel;

/**
 * Told whenever the selected item of a WheelView changes, while scrolling as well as when the
 * wheel is set from code.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose selection changed
     * @param oldValue index selected before
     * @param newValue index selected now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
