package com.privotia.mall.receiver;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The hook for marketing-campaign data on the app's requests. The app keeps no campaign
 * attribution, so requests pass through unchanged.
 */
public class CampaignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
