package com.alrolix.baseutils.utils;

import android.util.Log;

/**
 * Debug log of the chat and payment traces, under the tag "AlrolixChat".
 */
public class LogUtils {
    private static final String TAG_CHAT = "AlrolixChat";

    public static void logChat(String message) {
        Log.d(TAG_CHAT, String.valueOf(message));
    }
}
