// Stand-in for Stripe Android's ConfirmPaymentIntentParams (see com.stripe.android.Stripe): which
// payment method confirms which payment intent.
package com.stripe.android.model;

/**
 * Holds just the method id and client secret; Stripe's class carries more confirmation options.
 */
public final class ConfirmPaymentIntentParams {

    private final String paymentMethodId;
    private final String clientSecret;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret);
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
