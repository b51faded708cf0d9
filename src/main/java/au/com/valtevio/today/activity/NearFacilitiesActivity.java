/*
 * Each keyword change runs loadPlaces again, which builds a nearby-search URL from BaseUtils.LOC,
 * the place type and the keyword, then fetches it with NetWork. Each request captures a sequence
 * number, and only the reply to the latest one is shown, so late answers cannot overwrite newer
 * results. showPlaces refills the names list in place, the same list the adapter holds, and shows
 * the empty text when nothing came back. A tapped row returns its name with RESULT_OK and closes
 * the page.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DirectionsJSONParser;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the places near the user's location (Google Places nearby search within 1000 m) for a
 * tucao/food post, with a keyword search. Picking one returns it to the publisher as the "name"
 * result extra (TucaoPublishActivity, request 1638). The "classify" extra picks the place types:
 * the tucao category searches all types, any other asks for restaurants.
 */
public class NearFacilitiesActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NearFacilitiesActivity";
    /**
     * The category that searches all types, also used when no "classify" extra is given.
     */
    private final String tucaoclassify = "1500858237";

    private String classify;
    private ListView listView;
    private TextView emptyTv;
    private ArrayAdapter<String> adapter;
    private final List<String> names = new ArrayList<>();
    /**
     * Counts loadPlaces calls; a reply whose captured number differs from it belongs to an older
     * query and is dropped.
     */
    private int placeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_facilities);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.news_near_title);
        findViewById(R.id.backBtn).setOnClickListener(this);

        classify = getIntent().getStringExtra("classify");
        if (BaseUtils.isEmptyStr(classify)) {
            classify = tucaoclassify;
        }
        listView = findViewById(R.id.lv_near_places);
        emptyTv = findViewById(R.id.tv_near_empty);
        // The adapter wraps names itself, so showPlaces must change that list in place; assigning
        // a new list would leave the adapter showing the old rows.
        adapter = new ArrayAdapter<>(this, R.layout.item_near_place, R.id.tv_near_place_name, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes names, the list the adapter shows.
                data.putExtra("name", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        EditText searchEt = findViewById(R.id.et_near_search);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One request per edit, with no delay. Trimming makes "thai " and "thai" the same
                // query. For example, typing "caf" then "cafe" sends requests 2 and 3, and if 2
                // answers last it is ignored.
                loadPlaces(s.toString().trim());
            }
        });
        // Initial request, number 1, with no keyword.
        loadPlaces("");
    }

    /**
     * Asks for the places around BaseUtils.LOC; without a location fix the list stays empty.
     */
    private void loadPlaces(String keyword) {
        // Incremented even without a location, so a reply still pending from an older query is
        // dropped as well.
        final int request = ++placeRequest;
        Location location = BaseUtils.LOC;
        if (location == null) {
            showPlaces(new ArrayList<>());
            // Set after showPlaces, which writes the generic empty text, so the no-location
            // message is the one left on screen.
            emptyTv.setText(R.string.news_near_no_location);
            return;
        }
        // The tucao category sends an empty types value, so all kinds of place are searched; any
        // other classify searches for restaurants.
        String url = getPlaceUrl(location, classify.equals(tucaoclassify) ? "" : "restaurant", keyword);
        NetWork placeWork = new NetWork(this, NetWork.TYPE.GET, url);
        placeWork.setDataListener(new NetWork.DataListener() {
            @Override
            public void onProgress(double bytes) {
            }

            @Override
            public void onSuccess(String result) {
                if (request != placeRequest) {
                    return;
                }
                try {
                    // Bad JSON or an unexpected shape ends in the catch with an empty list, so
                    // stale rows never stay beside an error.
                    List<DirectionsJSONParser.PlaceInfo> placeList = new DirectionsJSONParser().parsePlace(new JSONObject(result));
                    List<String> list = new ArrayList<>();
                    for (DirectionsJSONParser.PlaceInfo place : placeList) {
                        list.add(place.name);
                    }
                    showPlaces(list);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "获取附近地点 e", e.getMessage());
                    showPlaces(new ArrayList<>());
                }
            }

            @Override
            public void onError() {
                if (request != placeRequest) {
                    return;
                }
                // A network error clears the list the same way and shows the empty text.
                showPlaces(new ArrayList<>());
            }
        });
        // A GET with no extra parameters: everything travels in the URL.
        placeWork.execute((Map<String, String>) null);
    }

    private void showPlaces(List<String> list) {
        names.clear();
        names.addAll(list);
        adapter.notifyDataSetChanged();
        emptyTv.setText(R.string.news_near_empty);
        // The empty text shows only when the list has no rows.
        emptyTv.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String getPlaceUrl(Location location, String types, String keyword) {
        // For example, at -33.87,151.21 with keyword "thai food" and a restaurant search this
        // builds location=-33.87,151.21&types=restaurant&key=…&radius=1000&keyword=thai%20food.
        StringBuilder url = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
        url.append("location=").append(location.getLatitude()).append(",").append(location.getLongitude())
                .append("&types=").append(types)
                .append("&key=").append(TucaoPublishActivity.GOOGLE_KEY)
                .append("&radius=1000");
        // An empty keyword leaves the parameter out entirely; Uri.encode turns spaces and other
        // reserved characters into percent escapes.
        if (!BaseUtils.isEmptyStr(keyword)) {
            url.append("&keyword=").append(Uri.encode(keyword));
        }
        return url.toString();
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
