/*
 * Shows a rental address on a Google map, with nearby facilities and driving or walking routes
 * between that address and the device's last known location. The address comes from the launching
 * intent's "lat" and "lng" extras once the map fragment reports ready, and onMapReady runs again
 * after location permission is granted. Tapping a facility tab runs a Places nearby search around
 * the address, then fetches details for each place it returns and adds a marker for it. The
 * navigate button starts two Directions requests; their parsed results are collected in
 * mDirectionsJSONParserList, shown as two selectable cards, and the selected one is drawn as a
 * polyline. Network callbacks hand their results to handleMessage by calling it directly.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DirectionsJSONParser;
import au.com.valtevio.today.utils.LogUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click listener, map-ready callback, marker-click listener and location listener,
 * so all map state lives in the fields below.
 */
public class HouseRentMapsActivity extends MonitorActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LocationListener {
    private static final String TAG = "HouseRentMapsActivity";
    /**
     * Latest fix passed to onLocationChanged; the navigate button uses it as the route destination
     * and does nothing while it is null.
     */
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_CHECK_SETTINGS = 2;

    private Marker mAddressMarker;
    private LinearLayout m_lin_nav;
    private LinearLayout m_lin_facilities;
    private RelativeLayout m_rl_mylocation;
    private ProgressBar progressbar;
    /**
     * Values for Message.what that tell handleMessage whether a Directions result or a list of
     * nearby places arrived.
     */
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_PLACE_SUCCESS = 0x200;
    public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";
    private final String MODE_DRIVING = "driving";
    private final String MODE_WALKING = "walking";
    /**
     * Address coordinates read from the intent in onMapReady; both default to 0 when the extras
     * are absent.
     */
    private double mAddressLat;
    private double mAddressLng;
    private List<Facilities> mListData = new ArrayList<>();
    /**
     * Drawable resource used for facility markers; 0 means addOptionMarker falls back to the
     * default red marker.
     */
    private int facilitiesIcon = 0;
    /**
     * Search radius in metres sent with each nearby search.
     */
    private int mRadius = 1000;
    private List<MarkerOptions> mMarkerOptionList = new ArrayList<>();
    private int zoom = 15;
    /**
     * Holds at most one entry, under "curLocation", so placeMarkerOnMap can remove the previous
     * blue marker before adding a new one.
     */
    private HashMap<String, Marker> markerMap = new HashMap<>();
    /**
     * Collects the driving and walking results. handleMessage builds the cards once it holds
     * exactly two, and onDirectionsFinished clears it when fewer than two arrived.
     */
    private List<DirectionsJSONParser> mDirectionsJSONParserList = new ArrayList<>();
    /**
     * While true, each location update moves the blue current-location marker. A facility tab
     * click sets it to false and setModeSelect sets it back to true.
     */
    private boolean startLocationChanged = true;
    /**
     * Nearby-search calls still in flight, kept so the next facility tab click can cancel them.
     */
    private List<Call> mCallList = new ArrayList<>();
    /**
     * Number of Directions requests not yet finished; the navigate button sets it to 2 and
     * onDirectionsFinished counts it down.
     */
    private int mDirectionsPending = 0;


    /**
     * Runs once per finished request. For a Directions result it appends to the list and, when the
     * second result arrives, builds one card per mode. For a nearby search it redraws the address
     * marker and starts a detail lookup for each place found.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_DATA_SUCCESS) {
            DirectionsJSONParser directionsJSONParser = (DirectionsJSONParser) msg.obj;
            mDirectionsJSONParserList.add(directionsJSONParser);
            // Cards are built only when both modes have arrived, so a single result leaves the
            // progress bar showing until onDirectionsFinished runs.
            if (mDirectionsJSONParserList.size() == 2) {
                progressbar.setVisibility(View.GONE);
                // 模式
                if (!mDirectionsJSONParserList.get(0).getMode().equals(MODE_DRIVING)) {
                    // Moves driving to the front. For [walking, driving], add(0, …) gives
                    // [driving, walking, driving] and removing the last entry leaves [driving,
                    // walking].
                    mDirectionsJSONParserList.add(0, mDirectionsJSONParserList.get(1));
                    mDirectionsJSONParserList.remove(mDirectionsJSONParserList.size() - 1);
                }
                for (int i = 0; i < mDirectionsJSONParserList.size(); i++) {
                    DirectionsJSONParser data = mDirectionsJSONParserList.get(i);
                    View view = getLayoutInflater().inflate(R.layout.activity_house_rent_maps_nav_layout, null);
                    // The view id equals the list index, so the card's click listener can find its
                    // own result with v.getId().
                    view.setId(i);
                    TextView tv_mode = (TextView) view.findViewById(R.id.tv_mode);
                    TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                    TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params.leftMargin = BaseUtils.dip2px(HouseRentMapsActivity.this, 5);
                    params.rightMargin = BaseUtils.dip2px(HouseRentMapsActivity.this, 5);
                    m_lin_nav.addView(view, params);
                    // 添加到线性布局中
                    tv_duration.setText(data.getDuration());
                    tv_distance.setText(data.getDistance().replaceAll(" ", ""));
                    // The driving card starts out selected, so the setModeSelect call after the
                    // loop draws the driving route first.
                    if (data.getMode().equals(MODE_DRIVING)) {
                        tv_mode.setText("驾车");
                        data.setSelected(true);
                    } else {
                        tv_mode.setText("步行");
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every selection before marking the tapped card, so exactly
                            // one result is selected when setModeSelect redraws.
                            for (int i = 0; i < mDirectionsJSONParserList.size(); i++) {
                                mDirectionsJSONParserList.get(i).setSelected(false);
                            }
                            mDirectionsJSONParserList.get(v.getId()).setSelected(true);
                            setModeSelect();
                        }
                    });

                }
                setModeSelect();
            }


        } else if (msg.what == LOAD_PLACE_SUCCESS) {
            List<DirectionsJSONParser.PlaceInfo> placeInfoList = new ArrayList<>();
            // The nearby-search callback puts a List of PlaceInfo in msg.obj, so this unchecked
            // cast depends on that producer.
            placeInfoList.addAll((Collection<? extends DirectionsJSONParser.PlaceInfo>) msg.obj);
            if (mMap != null) {
                // Clearing removes earlier facility markers, any route, and the address marker as
                // well; the address marker is added back next, titled with its geocoded address.
                mMap.clear();
            }
            LatLng markerLatLng = new LatLng(mAddressLat, mAddressLng);
            MarkerOptions markerOptions = new MarkerOptions().position(markerLatLng);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            markerOptions.title(getAddress(markerLatLng));
            if (mMap != null) {
                mMap.addMarker(markerOptions);
            }
            for (int i = 0; i < placeInfoList.size(); i++) {
                // Each place gets its marker only after its own detail fetch succeeds, so markers
                // can appear in any order.
                addOptionMarker(placeInfoList.get(i).latLng, placeInfoList.get(i).placeId);
            }
        }
    }

    /**
     * Restyles every card from its selected flag and draws the selected route. It relies on child
     * i of m_lin_nav being the card for list entry i.
     */
    private void setModeSelect() {
        startLocationChanged = true;
        for (int i = 0; i < mDirectionsJSONParserList.size(); i++) {
            DirectionsJSONParser data = mDirectionsJSONParserList.get(i);
            View inflate = m_lin_nav.getChildAt(i);
            LinearLayout lin_bottom = inflate.findViewById(R.id.lin_nav_bootom);
            TextView tv_mode = (TextView) inflate.findViewById(R.id.tv_mode);
            TextView tv_duration = (TextView) inflate.findViewById(R.id.tv_duration);
            TextView tv_distance = (TextView) inflate.findViewById(R.id.tv_distance);
            if (data.isSelected()) {
                tv_mode.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_google_corner_top_selected));
                lin_bottom.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_google_corner_bottom_selected));
                tv_mode.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_duration.setTextColor(ContextCompat.getColor(this, R.color.sydney_color_new));
                tv_distance.setTextColor(ContextCompat.getColor(this, R.color.sydney_color_new));
                // drawLine clears the map, so only the selected mode's route stays visible.
                drawLine(mAddressMarker, data);
            } else {
                tv_mode.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_google_corner_top));
                lin_bottom.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_google_corner_bottom));
                // This solid colour is set after the background drawable and replaces it on the
                // mode label of unselected cards.
                tv_mode.setBackgroundColor(Color.parseColor("#DFDFDF"));
                tv_mode.setTextColor(ContextCompat.getColor(this, R.color.text_second_color));
                tv_duration.setTextColor(ContextCompat.getColor(this, R.color.text_second_color));
                tv_distance.setTextColor(ContextCompat.getColor(this, R.color.text_second_color));
            }
        }
    }

    /**
     * 画 一条线
     */
    private void drawLine(Marker marker, DirectionsJSONParser data) {
        // Redraws from scratch: a red marker at the address, a blue marker at the last known
        // location, then the route polyline.
        if (mMap != null) {
            mMap.clear();
        }
        // Only the position is copied from the marker, so the new red marker has no title.
        LatLng markerLatLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerLatLng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        if (mMap != null) {
            mMap.addMarker(markerOptions);
        }
        LatLng currentLatLng = null;
        if (mLastLocation != null) {
            currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }
        MarkerOptions markerCurrentOptions = new MarkerOptions();
        markerCurrentOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        if (mMap != null) {
            mMap.addMarker(markerCurrentOptions.position(currentLatLng));
        }
        getData(data.getResult());
    }

    /**
     * 解析线路
     */
    private void getData(List<List<HashMap<String, String>>> result) {
        // A null result draws nothing more than the two markers already placed.
        if (result == null) {
            return;
        }
        // Traversing through all the routes
        PolylineOptions polyLineOptions = null;
        // A new options object is made for each route, so only the one built last is kept after
        // the loop; an empty list leaves it null and no line is drawn.
        for (int i = 0; i < result.size(); i++) {
            List<LatLng> points = new ArrayList<LatLng>();
            polyLineOptions = new PolylineOptions();
            // Fetching i-th route
            List<HashMap<String, String>> path = result.get(i);

            // Fetching all the points in i-th route
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);

                // Each point map must hold "lat" and "lng" strings that parse as doubles,
                // otherwise parseDouble throws.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);

                points.add(position);
            }
            // Adding all the points in the route to LineOptions
            polyLineOptions.addAll(points);
            polyLineOptions.width(12.0f);
            polyLineOptions.color(Color.GREEN);
            polyLineOptions.geodesic(true);
        }

        // Drawing polyLine in the Google Map for the last route
        if (mMap != null && polyLineOptions != null) {
            mMap.addPolyline(polyLineOptions);
        }

    }

    private GoogleMap mMap;
    private boolean mLocationUpdateState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_maps);
        initView();
    }

    /**
     * Wires the toolbar and buttons, asks for the map asynchronously (onMapReady continues the
     * setup), and builds the facility tabs.
     */
    private void initView() {
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.backBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText("");
        TextView publishTV = ((TextView) findViewById(R.id.publish_btn));
        publishTV.setText("导航");
        findViewById(R.id.publish_btn).setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(HouseRentMapsActivity.this);

        m_lin_nav = (LinearLayout) findViewById(R.id.lin_nav);
        m_lin_facilities = (LinearLayout) findViewById(R.id.lin_facilities);
        m_rl_mylocation = (RelativeLayout) findViewById(R.id.rl_mylocation);
        m_rl_mylocation.setOnClickListener(this);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        initBottomFacilities();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (mLastLocation != null && startLocationChanged) {
            LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            placeMarkerOnMap(latLng);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        mMap = googleMap;
        mAddressLat = getIntent().getDoubleExtra("lat", 0);
        mAddressLng = getIntent().getDoubleExtra("lng", 0);

        LatLng markerLatLng = new LatLng(mAddressLat, mAddressLng);
        // Without the location permission this requests it and returns early. In that case the
        // camera is not moved and mAddressMarker stays null until the permission is granted, so
        // the navigate button and drawLine have no address marker to work from.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, zoom));
        configureMap(mMap);
        MarkerOptions markerOptions = new MarkerOptions().position(markerLatLng);
        mAddressMarker = mMap.addMarker(markerOptions);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onMapReady(mMap);
        }
    }

    /**
     * Looks up one place by id through the Places SDK and adds a marker for it using the current
     * facility icon. The SDK is initialized the first time it is needed.
     */
    private void addOptionMarker(LatLng latLng, String placeId) {
        // Initialize Places SDK
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), GOOGLE_KEY);
        }

        // Create a new Places client instance
        PlacesClient placesClient = Places.createClient(this);

        // The fields to be retrieved for the place details
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.PHONE_NUMBER, Place.Field.ADDRESS);

        // Create a request to fetch place details from Google Places
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

        // Fetch the place details
        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();

            Log.i(TAG, "Place found: " + place.getName());
            // Add a custom marker for the place
            MarkerOptions markerOptions = new MarkerOptions();
            if (facilitiesIcon != 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(facilitiesIcon));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            }
            // Address and phone number are joined with no separator, so the snippet reads as the
            // address followed directly by the number, or the address alone when there is no
            // phone.
            String phoneNumber = place.getPhoneNumber() != null ? place.getPhoneNumber() : "";
            if (mMap != null) {
                mMap.addMarker(markerOptions.title(place.getName()).snippet(place.getAddress() + phoneNumber).position(latLng));
            }


        }).addOnFailureListener((exception) -> {
            // Only API errors are logged; other failures are ignored and the place gets no marker.
            if (exception instanceof ApiException) {
                final ApiException apiException = (ApiException) exception;
                int statusCode = apiException.getStatusCode();
                Log.e(TAG, "Place not found: " + exception.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化地图
     */
    private void configureMap(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            LogUtils.logi(TAG, "configureMap e", e.getMessage());
        }
    }

    /**
     * Returns the first geocoder match joined with newlines, for example lines "A" and "B" give
     * "A\nB". No match or an IOException gives an empty string.
     */
    private String getAddress(LatLng latLng) {
        // Use Geocoder to get address from coordinates
        Geocoder geocoder = new Geocoder(this);
        String addressLine1 = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressLine1 = addressLine1 + (i == 0 ? address.getAddressLine(i) : "\n" + address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            LogUtils.logi(TAG, "error getAddress");
        }
        return addressLine1;
    }

    /**
     * Replaces the blue current-location marker, titling it with the geocoded address. When the
     * map is null the old marker is removed and no new one is stored.
     */
    protected void placeMarkerOnMap(LatLng latLng) {
        if (markerMap.get("curLocation") != null) {
            markerMap.get("curLocation").remove();
            markerMap.remove("curLocation");
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        markerOptions.title(getAddress(latLng));
        if (mMap != null) {
            markerMap.put("curLocation", mMap.addMarker(markerOptions));
        }
    }

    /**
     * Builds seven facility categories and one tab per category. The tab at index i and mListData
     * entry i describe the same category, and the click listeners index by that position.
     */
    private void initBottomFacilities() {
        Facilities facilities = new Facilities();
        facilities.name = "火车";
        facilities.selectedIcon = R.drawable.map_train_h;
        facilities.unselectedIcon = R.drawable.map_train;
        facilities.locationIcon = R.drawable.map_train_p;
        facilities.searchType = "train_station";
        mListData.add(facilities);
        Facilities facilities1 = new Facilities();
        facilities1.name = "公交";
        facilities1.selectedIcon = R.drawable.map_bus_h;
        facilities1.unselectedIcon = R.drawable.map_bus;
        facilities1.locationIcon = R.drawable.map_bus_p;
        facilities1.searchType = "bus_station";
        mListData.add(facilities1);
        Facilities facilities2 = new Facilities();
        facilities2.name = "教育";
        facilities2.selectedIcon = R.drawable.map_school_h;
        facilities2.unselectedIcon = R.drawable.map_school;
        facilities2.locationIcon = R.drawable.map_school_p;
        facilities2.searchType = "school";
        mListData.add(facilities2);
        Facilities facilities3 = new Facilities();
        facilities3.name = "医院";
        facilities3.selectedIcon = R.drawable.map_hospital_h;
        facilities3.unselectedIcon = R.drawable.map_hospital;
        facilities3.locationIcon = R.drawable.map_hospital_p;
        facilities3.searchType = "hospital";
        mListData.add(facilities3);
        Facilities facilities4 = new Facilities();
        facilities4.name = "购物";
        facilities4.selectedIcon = R.drawable.map_shop_h;
        facilities4.unselectedIcon = R.drawable.map_shop;
        facilities4.locationIcon = R.drawable.map_shop_p;
        facilities4.searchType = "shopping_mall";
        mListData.add(facilities4);
        Facilities facilities5 = new Facilities();
        facilities5.name = "银行";
        facilities5.selectedIcon = R.drawable.map_bank_h;
        facilities5.unselectedIcon = R.drawable.map_bank;
        facilities5.locationIcon = R.drawable.map_bank_p;
        facilities5.searchType = "bank";
        mListData.add(facilities5);
        Facilities facilities6 = new Facilities();
        facilities6.name = "美食";
        facilities6.selectedIcon = R.drawable.map_food_h;
        facilities6.unselectedIcon = R.drawable.map_food;
        facilities6.locationIcon = R.drawable.map_food_p;
        facilities6.searchType = "restaurant";
        mListData.add(facilities6);
        for (int i = 0; i < mListData.size(); i++) {
            TextView textView = new TextView(this);
            // Zero width with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.topMargin = BaseUtils.dip2px(HouseRentMapsActivity.this, 3);
            params.bottomMargin = BaseUtils.dip2px(HouseRentMapsActivity.this, 3);
            textView.setText(mListData.get(i).name);
            setDrawableLeft(textView, mListData.get(i).unselectedIcon);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(this, R.color.bottom_tab_text));
            m_lin_facilities.addView(textView);
            textView.setOnClickListener(new MyOnclickListener(i));
        }
    }

    /**
     * Click handler for facility tab number pos.
     */
    private class MyOnclickListener implements View.OnClickListener {
        private int pos = 0;

        public MyOnclickListener(int i) {
            pos = i;
        }

        @Override
        public void onClick(View v) {
            // Stops location updates from moving the blue marker, because the nearby-search result
            // clears and redraws the map.
            startLocationChanged = false;
            TextView textView = (TextView) v;
            for (int i = 0; i < m_lin_facilities.getChildCount(); i++) {
                TextView inflate = (TextView) m_lin_facilities.getChildAt(i);
                setDrawableLeft(inflate, mListData.get(i).unselectedIcon);
                inflate.setTextColor(ContextCompat.getColor(HouseRentMapsActivity.this, R.color.bottom_tab_text));
            }
            // Only calls that have already been executed are cancelled; afterwards the list is
            // emptied so it holds only this click's request.
            for (int i = 0; i < mCallList.size(); i++) {
                Call call = mCallList.get(i);
                if (call.isExecuted()) {
                    call.cancel();
                }
            }
            mCallList.clear();
            // Set before the search starts, so addOptionMarker uses this category's marker icon
            // for the results.
            facilitiesIcon = mListData.get(pos).locationIcon;
            textView.setTextColor(ContextCompat.getColor(HouseRentMapsActivity.this, MainActivity.APP_THEME_COLOR));
            setDrawableLeft(textView, mListData.get(pos).selectedIcon);

            LatLng markerLatLng = new LatLng(mAddressLat, mAddressLng);
            okHttpGetPlaceUrl(getPlaceUrl(markerLatLng, mListData.get(pos).searchType));
        }
    }

    /**
     * Builds a nearby-search query around the address. For (-33.87, 151.21), type "bank" and
     * radius 1000 the query is "location=-33.87,151.21&types=bank&key=<GOOGLE_KEY>&radius=1000"
     * after "…/nearbysearch/json?".
     */
    private String getPlaceUrl(LatLng origin, String type) {
        String str_origin = "location=" + origin.latitude + "," + origin.longitude;

        //搜索类型
        String str_types = "types=" + type;

        //搜索半径
        String str_radius = "radius=" + mRadius;
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_types + "&key=" + GOOGLE_KEY + "&" + str_radius;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/" + output + "?" + parameters;
        return url;
    }


    /**
     * 获取周边地点
     */
    private void okHttpGetPlaceUrl(String getUrl) {
        // Parses the nearby-search response into PlaceInfo entries and passes them to
        // handleMessage. Parse errors are logged, and network errors produce no markers.
        NetWork netWork = new NetWork(this, NetWork.TYPE.GET, getUrl);
        netWork.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    DirectionsJSONParser directionsJSONParser = new DirectionsJSONParser();
                    List<DirectionsJSONParser.PlaceInfo> placeInfoList = directionsJSONParser.parsePlace(jsonObject);
                    Message message = new Message();
                    message.what = LOAD_PLACE_SUCCESS;
                    message.obj = placeInfoList;
                    handleMessage(message);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "获取附近地点 e", e.getMessage());
                }

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(double progress) {

            }
        });
        netWork.execute(null);
        // The call is recorded after execute so the next facility tab click can cancel it.
        mCallList.add(netWork.call);

    }

    /**
     * Despite the name, the drawable goes in the top slot of setCompoundDrawables, so the icon
     * sits above the tab text. Its bounds are set to its minimum size because setCompoundDrawables
     * does not size the drawable.
     */
    private void setDrawableLeft(TextView tv, int res) {
        Drawable drawable = ContextCompat.getDrawable(this, res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.publish_btn://导航
                // Starts a lookup only while no results are held and the address marker exists.
                // Once two results are kept, later taps do nothing; after a failed pair
                // onDirectionsFinished empties the list so a tap can retry.
                if (mDirectionsJSONParserList.isEmpty() && mAddressMarker != null && mDirectionsJSONParserList.size() != 2) {
                    mDirectionsJSONParserList.clear();
                    // The route runs from the address (origin) to the device's last location
                    // (destination).
                    LatLng start = new LatLng(mAddressMarker.getPosition().latitude, mAddressMarker.getPosition().longitude);
                    if (mLastLocation != null) {
                        LatLng end = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        // Set before the two requests so onDirectionsFinished can tell when both
                        // have finished.
                        mDirectionsPending = 2;
                        getDirectionsUrl(start, end, MODE_DRIVING);
                        getDirectionsUrl(start, end, MODE_WALKING);
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rl_mylocation:
                try {
                    // 创建一个CameraUpdate对象，用于设置地图中心坐标和缩放级别
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mAddressLat, mAddressLng), zoom);
                    if (mMap != null) {
                        mMap.animateCamera(cameraUpdate);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "rl_mylocation e", e.getMessage());
                }

                break;
        }
    }

    /**
     * For origin (-33.87, 151.21), destination (-33.80, 151.10) and "walking", this gives
     * "…/directions/json?origin=-33.87,151.21&destination=-33.8,151.1&mode=walking&key=<GOOGLE_KEY>".
     */
    private void getDirectionsUrl(LatLng origin, LatLng dest, String mode) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        //模式
        String str_mode = "mode=" + mode;

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + str_mode + "&key=" + GOOGLE_KEY;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
        System.out.println("getDerectionsURL--->: " + url);
        // Each call starts its own request, and the mode travels with it so the parsed result can
        // be labelled.
        okHttpGetDirections(url, mode);
    }

    /**
     * Parses a Directions response, tags it with its mode and passes it to handleMessage.
     * onDirectionsFinished runs after success, after a parse failure and after a network error
     * alike.
     */
    private void okHttpGetDirections(String getUrl, String mode) {
        NetWork netWork = new NetWork(this, NetWork.TYPE.GET, getUrl);
        netWork.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    LogUtils.logi(TAG, "获取地图信息数据", new JSONObject(data).toString());
                    JSONObject jsonObject = new JSONObject(data);
                    DirectionsJSONParser directionsJSONParser = new DirectionsJSONParser();
                    DirectionsJSONParser directionsJSONParser1 = directionsJSONParser.parse(jsonObject);
                    directionsJSONParser1.setMode(mode);
                    Message message = new Message();
                    message.what = LOAD_DATA_SUCCESS;
                    message.obj = directionsJSONParser1;
                    handleMessage(message);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "获取店铺列表失败 e", e.getMessage());
                }
                onDirectionsFinished();
            }

            @Override
            public void onError() {
                onDirectionsFinished();
            }

            @Override
            public void onProgress(double progress) {

            }
        });
        netWork.execute(null);
    }

    /**
     * When no requests are left and fewer than two results arrived (for example, driving succeeded
     * and walking failed), it drops the partial result and hides the progress bar so the navigate
     * button can try again.
     */
    private void onDirectionsFinished() {
        mDirectionsPending--;
        if (mDirectionsPending <= 0 && mDirectionsJSONParserList.size() != 2) {
            mDirectionsJSONParserList.clear();
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * One facility tab: its label, the tab icons for selected and unselected states, the icon for
     * its map markers, and the place type sent to nearby search.
     */
    class Facilities implements Serializable {
        public String name = "";
        public int selectedIcon = 0;
        public int unselectedIcon = 0;
        public int locationIcon = 0;
        public String searchType = "";
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


}
