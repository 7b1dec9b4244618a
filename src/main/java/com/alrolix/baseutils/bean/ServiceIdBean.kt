package com.alrolix.baseutils.bean

/**
 * Chat user ids of customer service: fresh for grocery questions, admin for the others, id as
 * the general fallback.
 */
class ServiceIdBean(
    var id: String? = null,
    var fresh: String? = null,
    var admin: String? = null
)
