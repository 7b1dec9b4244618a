package com.alrolix.baseutils.bean

/**
 * One commission entry of a commander (group leader): the amount ("-" prefixed when taken
 * back), the buyer, the order subtotal, the time (unix seconds) and the order number.
 */
class CommanderCommissionBean(
    var commission: String? = null,
    var user: String? = null,
    var subtotal: String? = null,
    var time: String? = null,
    var order: String? = null
)
