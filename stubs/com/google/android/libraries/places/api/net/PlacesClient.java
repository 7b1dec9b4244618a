// Stand-in for Google Places SDK's PlacesClient (a cloud service that cannot be reached here):
// autocomplete and place lookups answer from the small address table below (predictions whose
// text holds the query; a known place id has its coordinates, an unknown one none, which callers
// treat as "not found"). Answers arrive as completed Tasks.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {

    /** Place id, address, latitude, longitude. */
    private static final String[][] ADDRESSES = {
            {"nz-akl-queen-12", "12 Queen Street, Auckland", "-36.8485", "174.7633"},
            {"nz-akl-ponsonby-88", "88 Ponsonby Road, Auckland", "-36.857", "174.747"},
            {"nz-akl-k-road-200", "200 Karangahape Road, Auckland", "-36.8589", "174.7566"},
            {"nz-akl-dominion-500", "500 Dominion Road, Auckland", "-36.8886", "174.7478"},
            {"nz-nsh-takapuna-7", "7 Takapuna Road, North Shore", "-36.787", "174.77"},
            {"nz-wlg-lambton-3", "3 Lambton Quay, Wellington", "-41.2784", "174.7767"},
    };

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> list = new ArrayList<>();
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase();
        for (String[] a : ADDRESSES) {
            if (!query.isEmpty() && a[1].toLowerCase().contains(query)) list.add(new AutocompletePrediction(a[0], a[1]));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(list));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        LatLng at = null;
        for (String[] a : ADDRESSES) {
            if (a[0].equals(request.getPlaceId())) at = new LatLng(Double.parseDouble(a[2]), Double.parseDouble(a[3]));
        }
        return Tasks.forResult(new FetchPlaceResponse(new Place(request.getPlaceId(), at)));
    }
}
