package com.privotia.mall.receiver;

import android.text.TextUtils;

import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds to each request for the app's own backend (the host of UrlsConfig.getBaseServer()):
 * Authorization (UrlsConfig.getAuthorization(), when logged in), Accept-Language (the language
 * chosen in ChangeLanguage, else the system's) and X-Device (UrlsConfig.getDevice()).
 * Requests for other hosts (WeChat) go unchanged.
 */
public class AlroLixApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.parse(UrlsConfig.getBaseServer().getBaseHost());
        if (base == null || !TextUtils.equals(base.host(), request.url().host())) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        if (UserConfig.isLogin()) {
            builder.header("Authorization", UrlsConfig.getAuthorization());
        }
        String language = ConfigManager.getInstance().loadString("language");
        if (TextUtils.isEmpty(language) || TextUtils.equals(language, "auto")) {
            language = Locale.getDefault().getLanguage();
        }
        if (!TextUtils.isEmpty(language)) {
            builder.header("Accept-Language", language);
        }
        builder.header("X-Device", UrlsConfig.getDevice());
        return chain.proceed(builder.build());
    }
}
