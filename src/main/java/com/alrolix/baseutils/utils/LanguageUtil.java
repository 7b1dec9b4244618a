package com.alrolix.baseutils.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language chosen in ChangeLanguage (ConfigManager "language": a language tag such as
 * "zh" or "en"; empty or "auto" follows the system).
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context) {
        String language = ConfigManager.getInstance().loadString("language");
        if (TextUtils.isEmpty(language) || TextUtils.equals(language, "auto")) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // From API 24 this also makes the locale the whole locale list.
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
