package com.alrolix.baseutils.listener;

/**
 * Hands a picked or typed text back to the caller.
 */
public interface OnStringBackListener {
    void onStringBack(String str);
}
