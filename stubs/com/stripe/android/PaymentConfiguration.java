// Stand-in for Stripe Android's PaymentConfiguration (payments-core's dependencies are not all
// served; card payment is a Stripe cloud service): holds the publishable key set by init.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {

    private static PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static synchronized void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    /** The configuration set by init; init must have been called. */
    public static synchronized PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration.init(context, publishableKey) has not been called");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
