package com.privotia.mall.chat_new

import java.io.Serializable

/**
 * 站内推送消息
 *
 * templateId is a MessagePushTemplateType value and picks the dialog that shows the push.
 */
data class MessagePushBean(
    var pushId: String = "",
    var templateId: String? = null,
    var header: String? = null,
    var body: String? = null,
    var image: String? = null,
    var action: Action? = null
) : Serializable {

    data class Action(
        var primary: Button? = null,
        var secondary: Button? = null
    ) : Serializable

    /**
     * A button of the push: label is shown, type and value go to AdIntentUtils.adIntent.
     */
    data class Button(
        var type: String? = null,
        var value: String? = null,
        var label: String? = null
    ) : Serializable
}
