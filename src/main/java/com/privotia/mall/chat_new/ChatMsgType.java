/*
 * Holds the string codes that tag a chat message's type. These cover the plain kinds (text, image,
 * audio, custom and tips) and the custom payloads: house, news, contact and appointment requests
 * and replies, and consult and used cards.
 */
package com.privotia.mall.chat_new;

public class ChatMsgType {
    public static final String CHAT_MSG_TYPE_TEXT = "text";
    public static final String CHAT_MSG_TYPE_IMAGE = "image";
    /**
     * The voice type's code is the string audio, so comparisons must go through this constant
     * rather than a literal based on its name.
     */
    public static final String CHAT_MSG_TYPE_VOICE = "audio";
    public static final String CHAT_MSG_TYPE_CUSTOM = "custom";
    public static final String CHAT_MSG_TYPE_TIPS = "tips";

    public static final String CHAT_MSG_TYPE_CUSTOM_HOUSE = "house";
    public static final String CHAT_MSG_TYPE_CUSTOM_NEWS = "news";

    /**
     * 请求查看用户联系方式
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST = "contactRequest";
    /**
     * 回复展示用户联系方式
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE = "contactResponse";

    /**
     * 预约-请求
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST = "appointmentRequest";
    /**
     * 预约-回复
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_RESPONSE = "appointmentResponse";


    //-----------聊天消息自定义类型----------
    /**
     * 房源咨询
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT = "houseConsult";

    /**
     * 车源咨询
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT = "carConsult";

    /**
     * 二手意向
     */
    public static final String CHAT_MSG_TYPE_CUSTOM_USED = "used";

}
