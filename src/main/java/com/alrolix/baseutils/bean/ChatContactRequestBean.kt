package com.alrolix.baseutils.bean

/**
 * Payload of the chat "contactRequest" / "contactResponse" custom messages. type is "1" for a
 * phone number and "2" for a WeChat id; status is "0" for a request, "1" agreed, "2" refused.
 * code is the number the sender offers; toCode the other side's number when it is known.
 */
data class ChatContactRequestBean(
    var code: String? = null,
    var type: String? = null,
    var status: String? = null,
    var toCode: String? = null
)
