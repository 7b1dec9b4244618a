package com.privotia.mall.activity.fresh.bean

/**
 * A Stripe PaymentIntent read back after a card payment. The screen only needs it to parse; no
 * field of it is read.
 */
class CreditCardCreateBean
