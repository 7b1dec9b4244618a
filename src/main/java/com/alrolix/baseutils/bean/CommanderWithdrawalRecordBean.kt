package com.alrolix.baseutils.bean

/**
 * One commission withdrawal of a commander. status is the server's text (未处理, 通过, 驳回).
 */
class CommanderWithdrawalRecordBean(
    var id: String? = null,
    var time: String? = null,
    var commission: String? = null,
    var status: String? = null
)
