package com.alrolix.baseutils.bean

/**
 * One ad slot of a store page with the ads shown in it (ADBean for the store banner).
 */
class ADsBean<T>(
    var ads: List<T>? = null
)
