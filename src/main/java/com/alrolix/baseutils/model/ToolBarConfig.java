package com.alrolix.baseutils.model;

/**
 * Settings that BaseActivity.initBackToolBar applies to the window and the common toolbar.
 * Resource fields left at 0 and an empty title are skipped, so a screen sets only what it needs.
 */
public class ToolBarConfig {
    /**
     * Window background (a color or drawable resource).
     */
    public int backgroundDrawableResource;
    /**
     * Status bar color resource (API 21 and up).
     */
    public int statusBarBackgroundColorRes;
    /**
     * Image resource for the back button.
     */
    public int navigateId;
    /**
     * Color resource for the title and the right-hand toolbar text.
     */
    public int titleColorResId;
    /**
     * Title string resource; applied after title, so it wins when both are set.
     */
    public int titleResId;
    /**
     * Toolbar background drawable; takes precedence over toolBarBackgroundColor.
     */
    public int toolBarBackgroundDrawable;
    public int toolBarBackgroundColor;
    public String title;
    /**
     * Dark status bar text (light status bar) from API 23.
     */
    public boolean isChangeStatusBarTextColor;
    /**
     * Draws the content under a transparent status bar.
     */
    public boolean isHiddenStatusBar;
    /**
     * The back and close buttons close the screen. On unless a screen turns it off (the payment
     * screen handles back itself).
     */
    public boolean isOpenBack = true;
}
