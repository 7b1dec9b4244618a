package com.alrolix.merchant.ui.weight;

/**
 * How BaseActivity sets up the title bar (layout ids tv_bar_left, iv_bar_left, tv_bar_title,
 * tv_bar_right, iv_bar_right inside content_bar) and the status bar. Activities change it in
 * configBar; BaseActivity reads the fields afterwards. Resource ids of 0 mean "not set".
 */
public class BarConfig {
    /** colour resource of the bar's background (the default) */
    public int backgroundColorResId;
    /** drawable of the bar's background, used when backgroundColorResId is 0 */
    public int backgroundDrawableId;
    /** colour of the bar's background, used when both above are 0 */
    public int backgroundColor;
    public boolean leftImageShow;
    public int leftImageResId;
    /** colour resource tinting the left image, 0 = none */
    public int leftTintColor;
    public boolean leftTextShow;
    public int leftTxtResId;
    public boolean rightTextShow;
    public int rightTextResId;
    public boolean rightImageShow;
    public int rightImageResId;
    /** title string resource; when 0 the title text is used */
    public int titleResId;
    public String title;
    public int titleColorResId;
    /** dark status bar icons */
    public boolean lightStatusBar;
    /** content drawn under a transparent status bar */
    public boolean immersive;
    /** colour resource of the status bar, 0 = unchanged */
    public int statusBarColorResId;
    /** pad the bar's parent by the status bar height */
    public boolean placeholderStatus;

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public int getBackgroundDrawableId() {
        return backgroundDrawableId;
    }

    public void setBackgroundDrawableId(int backgroundDrawableId) {
        this.backgroundDrawableId = backgroundDrawableId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isLeftImageShow() {
        return leftImageShow;
    }

    public void setLeftImageShow(boolean leftImageShow) {
        this.leftImageShow = leftImageShow;
    }

    public int getLeftImageResId() {
        return leftImageResId;
    }

    public void setLeftImageResId(int leftImageResId) {
        this.leftImageResId = leftImageResId;
    }

    public int getLeftTintColor() {
        return leftTintColor;
    }

    public void setLeftTintColor(int leftTintColor) {
        this.leftTintColor = leftTintColor;
    }

    public boolean isLeftTextShow() {
        return leftTextShow;
    }

    public void setLeftTextShow(boolean leftTextShow) {
        this.leftTextShow = leftTextShow;
    }

    public int getLeftTxtResId() {
        return leftTxtResId;
    }

    public void setLeftTxtResId(int leftTxtResId) {
        this.leftTxtResId = leftTxtResId;
    }

    public boolean isRightTextShow() {
        return rightTextShow;
    }

    public void setRightTextShow(boolean rightTextShow) {
        this.rightTextShow = rightTextShow;
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public void setRightTextResId(int rightTextResId) {
        this.rightTextResId = rightTextResId;
    }

    public boolean isRightImageShow() {
        return rightImageShow;
    }

    public void setRightImageShow(boolean rightImageShow) {
        this.rightImageShow = rightImageShow;
    }

    public int getRightImageResId() {
        return rightImageResId;
    }

    public void setRightImageResId(int rightImageResId) {
        this.rightImageResId = rightImageResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColorResId() {
        return titleColorResId;
    }

    public void setTitleColorResId(int titleColorResId) {
        this.titleColorResId = titleColorResId;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public int getStatusBarColorResId() {
        return statusBarColorResId;
    }

    public void setStatusBarColorResId(int statusBarColorResId) {
        this.statusBarColorResId = statusBarColorResId;
    }

    public boolean isPlaceholderStatus() {
        return placeholderStatus;
    }

    public void setPlaceholderStatus(boolean placeholderStatus) {
        this.placeholderStatus = placeholderStatus;
    }
}
