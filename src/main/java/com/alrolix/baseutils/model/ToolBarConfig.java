package com.alrolix.baseutils.model;

/**
 * What BaseActivity.initBackToolBar applies to the window and the common toolbar. Zero, null and
 * false mean "leave as it is". Ids are resource ids (colors, drawables, strings).
 */
public class ToolBarConfig {
    /** Window background drawable or color. */
    public int backgroundDrawableResource;
    /** Status bar color. */
    public int statusBarBackgroundColorRes;
    /** Image of the toolbar's back button. */
    public int navigateId;
    /** Color of the title and of the right-hand text. */
    public int titleColorResId;
    /** Title text resource; wins over title. */
    public int titleResId;
    public String title;
    /** Toolbar background drawable; wins over toolBarBackgroundColor. */
    public int toolBarBackgroundDrawable;
    public int toolBarBackgroundColor;
    /** Dark status bar text. */
    public boolean isChangeStatusBarTextColor;
    /** Content drawn under a transparent status bar. */
    public boolean isHiddenStatusBar;
    /** Back and close buttons close the activity. */
    public boolean isOpenBack;
}
