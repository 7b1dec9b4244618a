package com.alrolix.baseutils.bean

/**
 * An EventBus message: code says what happened (for example 69921 cart changed, 69910 paid,
 * 69911 payment failed, 69912 back from payment, 139813 post published), data carries the
 * details when there are any.
 */
class MessageEvent<T>(
    var code: Int = 0,
    var data: T? = null
)
