// Stand-in for Stripe Android's PaymentMethod (see com.stripe.android.Stripe): a saved card's id.
package com.stripe.android.model;

public final class PaymentMethod {

    private final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
