// Stand-in for the Google Places SDK (com.google.android.libraries.places; the served 6.x is far
// too new for this build): initialization and the client factory. The client works locally, with
// no network: an autocomplete query gives one prediction whose text is the query itself, and
// fetchPlace of such a prediction's id gives a Place with that text as name and address; any
// other place id fails with an ApiException (NETWORK_ERROR), as an unreachable service would.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Places {

    private static String sApiKey;
    /** Text of every prediction handed out, by place id. */
    private static final Map<String, String> sPredicted = new ConcurrentHashMap<>();

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        sApiKey = apiKey;
    }

    public static boolean isInitialized() {
        return sApiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new LocalPlacesClient();
    }

    private static final class LocalPlacesClient implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            if (!query.isEmpty()) {
                String placeId = "local:" + query;
                sPredicted.put(placeId, query);
                predictions.add(new AutocompletePrediction(placeId, query));
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            String text = sPredicted.get(request.getPlaceId());
            if (text == null) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR,
                        "Places service not available in this build")));
            }
            List<Place.Field> fields = request.getPlaceFields() == null
                    ? Collections.<Place.Field>emptyList() : request.getPlaceFields();
            Place place = new Place(
                    fields.contains(Place.Field.ID) ? request.getPlaceId() : null,
                    fields.contains(Place.Field.NAME) ? text : null,
                    fields.contains(Place.Field.ADDRESS) ? text : null,
                    null);
            return Tasks.forResult(new FetchPlaceResponse(place));
        }
    }
}
