package com.privotia.mall.basecore.model

/**
 * A failed request: code is the server's error code (-2 when the response could not be read),
 * message its message and cause the exception behind it. data is what the failed response
 * carried, if anything.
 */
class ResultError(
    val data: Any? = null,
    val code: Int = -1,
    override val message: String? = null,
    override val cause: Throwable? = null
) : RuntimeException(message, cause)
