/*
 * Holds the string codes for push message templates: slide, question and promotion.
 */
package com.privotia.mall.chat_new;

public class MessagePushTemplateType {
    public static final String SLIDE = "PUSH_SLIDE";
    public static final String QUESTION = "PUSH_QUESTION";
    /**
     * 活动推广
     */
    public static final String PROMOTE = "PUSH_PROMOTE";
}
