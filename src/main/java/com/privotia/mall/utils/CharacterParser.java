package com.privotia.mall.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

/**
 * Turns Chinese text into its pinyin spelling (lower case, no tones, no spaces), e.g. "北京"
 * gives "beijing", so names can be grouped and sorted by their first letter. Latin letters and
 * digits are kept. Uses the platform's ICU Han-Latin transliterator (Android 10 and later); on
 * older systems the text is returned unchanged, so such names fall into the "#" group.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (RuntimeException e) {
                transliterator = null;
            }
        }
    }

    /**
     * @return the pinyin of chs without spaces; "#" for an empty text, so the first character can
     * always be read
     */
    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "#";
        }
        String result = chs;
        if (transliterator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = transliterator.transliterate(chs);
        }
        result = result.replaceAll("\\s+", "");
        return TextUtils.isEmpty(result) ? "#" : result;
    }
}
