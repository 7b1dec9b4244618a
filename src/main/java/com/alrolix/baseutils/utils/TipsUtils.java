package com.alrolix.baseutils.utils;

/**
 * One-time notices. Each records in ConfigManager when the user accepted it; before that the
 * is...Tips() check answers true (the notice is still due).
 */
public class TipsUtils {
    private static final String KEY_PRIVACY = "tips_privacy_accepted";
    private static final String KEY_PROTOCOL = "tips_protocol_read";

    /** True until the privacy notice has been accepted. */
    public static boolean isPrivacyTips() {
        return ConfigManager.getInstance().loadLong(KEY_PRIVACY) <= 0;
    }

    public static void updatePrivacyTips() {
        ConfigManager.getInstance().putLong(KEY_PRIVACY, System.currentTimeMillis());
    }

    /** True until the user has opened the user agreement. */
    public static boolean isProtocolTips() {
        return ConfigManager.getInstance().loadLong(KEY_PROTOCOL) <= 0;
    }

    public static void updateProtocolTips() {
        ConfigManager.getInstance().putLong(KEY_PROTOCOL, System.currentTimeMillis());
    }
}
