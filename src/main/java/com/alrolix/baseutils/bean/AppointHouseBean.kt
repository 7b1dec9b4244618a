package com.alrolix.baseutils.bean

/**
 * Payload of the chat "appointmentRequest" / "appointmentResponse" custom messages: a house
 * viewing at date (unix seconds). status is "0" for a request, "1" accepted, "2" declined.
 * houseId is empty when the address was typed in by hand.
 */
data class AppointHouseBean(
    var status: String? = null,
    var date: String? = null,
    var houseId: String? = null,
    var address: String? = null
)
