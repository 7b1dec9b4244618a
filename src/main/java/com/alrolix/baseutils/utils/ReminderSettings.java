package com.alrolix.baseutils.utils;

public class ReminderSettings {

    /**
     * Badge text of an unread count: the number itself up to 99, "99+" above.
     */
    public static String unreadMessageShowRuleToString(int unread) {
        return unread > 99 ? "99+" : String.valueOf(unread);
    }
}
