// Stand-in for Stripe Android's PaymentIntent (see com.stripe.android.Stripe): a payment's status
// and the error of its last attempt.
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {

    /** Why the last payment attempt failed, and with which payment method. */
    public static final class Error {
        private final PaymentMethod paymentMethod;

        public Error(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }
    }

    private final Status status;
    private final Error lastPaymentError;

    public PaymentIntent(Status status, Error lastPaymentError) {
        this.status = status;
        this.lastPaymentError = lastPaymentError;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Error getLastPaymentError() {
        return lastPaymentError;
    }
}
