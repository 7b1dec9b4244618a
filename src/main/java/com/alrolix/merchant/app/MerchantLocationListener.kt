package com.alrolix.merchant.app

/**
 * Answers of [HeartbeatLocationHelper]: a position, or none could be had.
 */
interface MerchantLocationListener {
    fun succeed(lat: Double, lng: Double)
    fun fail()
}
