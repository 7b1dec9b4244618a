package com.alrolix.baseutils.view.guide.listener;

import com.alrolix.baseutils.view.guide.core.Controller;

public interface OnGuideChangedListener {
    /** The guide's first page is on screen. */
    void onShowed(Controller controller);

    /** The guide's last page was dismissed. */
    void onRemoved(Controller controller);
}
