package com.privotia.mall.basecore.model

/**
 * A parsed response body.
 */
class Result<T> {
    var data: T? = null
}
