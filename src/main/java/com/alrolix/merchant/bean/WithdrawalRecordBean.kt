package com.alrolix.merchant.bean

/**
 * One withdrawal request; status is pending, rejected, approved or paid.
 */
data class WithdrawalRecordBean(
    val id: String?,
    val date: String?,
    val amount: String?,
    val applicant: Applicant?,
    val status: String?
) {
    data class Applicant(val contactName: String?)
}
