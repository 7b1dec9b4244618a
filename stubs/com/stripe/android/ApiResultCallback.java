// Stand-in for Stripe Android's ApiResultCallback (see Stripe): the answer of an asynchronous call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
