// Stand-in for Google Places SDK's AutocompletePrediction (see api.net.PlacesClient): one
// suggested place, its id and its full text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The full text (this stand-in does not mark the matched part with matchStyle). */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText == null ? "" : fullText);
    }
}
