package com.alrolix.merchant.bean

// *=*=*=*=*= 优惠券 部分 *=*=*=*=*=
data class CouponDetail(
    // 优惠券ID
    val id: Int,
    // 优惠券标题
    val title: String?,
    // 优惠券简述
    val brief: String?,
    // 优惠券封面
    val cover: String?,
    // 优惠券售价
    val price: String?,
    // 原价
    val prevPrice: String?,
    // 有效期(起)
    val periodStart: Long,
    // 有效期(止)
    val periodEnd: Long,
    // 售出数量
    val soldNum: Int,
    // 已核销数量
    val redeemedNum: Int,
    // 核销记录
    val redeemList: List<Record>?
) {
    // *=*=*=*=*= 优惠券记录 部分 *=*=*=*=*=
    data class Record(
        // 优惠券购买者ID
        val userId: Int,
        // 头像 链接
        val avatar: String?,
        // 优惠券简码
        val simpleCode: String?,
        // 使用时间
        val usedAt: String?,
        // 优惠券购买者昵称
        val nickname: String?,
        // 优惠券购买者邮箱
        val email: String
    )
}
