// Stand-in for Stripe Android's StripeIntent (see com.stripe.android.Stripe): an intent's status.
package com.stripe.android.model;

public interface StripeIntent {

    enum Status {
        Succeeded
    }

    Status getStatus();
}
