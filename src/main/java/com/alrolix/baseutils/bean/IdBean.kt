package com.alrolix.baseutils.bean

/**
 * A response that carries only the id of the saved object.
 */
class IdBean(
    var id: String? = null
)
