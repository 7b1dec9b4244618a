package com.alrolix.baseutils.bean

/**
 * A delivery region the user can pick.
 */
class RegionBean(
    var id: String? = null,
    var name: String? = null
)
