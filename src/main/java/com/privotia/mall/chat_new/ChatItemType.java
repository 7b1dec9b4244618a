package com.privotia.mall.chat_new;

/**
 * The numbers in the comments are ordinals; inserting or reordering constants shifts them.
 */
public enum ChatItemType {
    TEXT_LEFT, //0左侧文字信息
    TEXT_RIGHT, //1右侧发送文字信息
    IMAGE_LEFT,//2左侧图片
    IMAGE_RIGHT,//3右侧发送图片
    VOICE_LEFT,//4左侧发送语音
    VOICE_RIGHT,//5右侧发送语音

    HOUSE_LEFT,//6左侧房源
    HOUSE_RIGHT,//7右侧房源

    NEWS_LEFT,//8左侧文章
    NEWS_RIGHT,//9右侧文章

    CONTACT_REQUEST,//10请求访问用户联系方式
    CONTACT_RESPONSE,//11回复展示用户联系方式

    APPOINTMENT_REQUEST,//12请求访问用户预约
    APPOINTMENT_RESPONSE,//13回复展示用户预约

    HOUSE_CONSULT,//14房源咨询
    CAR_CONSULT,//15车源咨询

    USED,//16二手意向

    UNKNOWN,// 未知item
}
