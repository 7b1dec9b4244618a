// Stand-in for Stripe Android's Stripe client (payments-core's dependencies are not all served;
// payment is Stripe's cloud service, unreachable here). Billing answers "unpaid": no payment
// intent can be retrieved (null), confirmPayment opens no payment screen, and so no Stripe result
// ever comes back to onPaymentResult (which reports "not a Stripe result").
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;

public class Stripe {

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /** Stripe cannot be reached: there is no intent to return. */
    public PaymentIntent retrievePaymentIntentSynchronous(String clientSecret) {
        return null;
    }

    /** Stripe cannot be reached: nothing is confirmed and no screen is opened. */
    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
    }

    /** Whether this activity result came from a Stripe confirmation (never, here). */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        return false;
    }
}
