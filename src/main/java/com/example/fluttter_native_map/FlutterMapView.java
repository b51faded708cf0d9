/*
 * Hosts a Google MapView as a Flutter platform view and drives it from a method channel of its
 * own. Everything is built only when the creation params give platform "circle": the constructor
 * inflates the layout, wires the locate button, registers for activity lifecycle callbacks and
 * asks for the map asynchronously. With any other value no channel or view is created, and getView
 * returns null. onMapReady stores the GoogleMap, answers any waitForMap calls that were queued
 * before it, then reads a location to place a position marker. Lifecycle events from the matching
 * activity are forwarded to the MapView until dispose sets a flag that silences them.
 */
package com.example.fluttter_native_map;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterMapView implements PlatformView, MethodChannel.MethodCallHandler,
        OnMapReadyCallback, Application.ActivityLifecycleCallbacks,
        View.OnClickListener {

    /**
     * Set once by dispose and never cleared; every lifecycle callback checks it, so the destroyed
     * MapView gets no further calls.
     */
    private boolean disposed = false;
    private View rootView;
    private MethodChannel methodChannel;
    private String platform;
    private MapView mMapView;
    /**
     * Null until onMapReady runs; showToPm and onClick use it, and onClick checks it first.
     */
    private GoogleMap googleMap;
    private final PluginRegistry.Registrar registrar;
    /**
     * Fallback identity of the host activity, used by getActivityHashCode when the registrar has
     * no current activity.
     */
    private final int activityHashCode;
    /**
     * Latest position fix, from the last known location or the single update; may be null.
     */
    private Location location;
    /**
     * Kept so each new fix replaces the previous marker, leaving at most one position marker on
     * the map.
     */
    private Marker locationMarker;
    /**
     * Results of waitForMap calls that arrived before the map existed; onMapReady completes and
     * clears them.
     */
    private final List<MethodChannel.Result> pendingMapResults = new ArrayList<>();
    /**
     * params must hold a non-null "platform" string, because it is dereferenced here, in getView
     * and in onMethodCall.
     */
    FlutterMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params, PluginRegistry.Registrar registrar, int activityHashCode) {
        platform = (String) params.get("platform");
        this.registrar = registrar;
        this.activityHashCode = activityHashCode;
        if(platform.equals("circle")){
            // The view id is part of the channel name, so each view instance gets its own channel.
            methodChannel = new MethodChannel(messenger, "flutter_native_map_" + id);
            methodChannel.setMethodCallHandler(this);
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_native_map, null);
            mMapView = (MapView) rootView.findViewById(R.id.maps_nativemap);
            // A tap on the locate button goes to onClick.
            rootView.findViewById(R.id.iv_to_locate).setOnClickListener(this);
            init();
        }

    }



    /**
     * Takes the MapView through onCreate, with no saved state, and then onStart right away.
     * onResume is not called here; it arrives only through onActivityResumed.
     */
    private void init() {
        mMapView.onCreate(null);
        mMapView.onStart();
        if (getApplication() != null) {
            getApplication().registerActivityLifecycleCallbacks(this);
        }
        // onMapReady is called later with the map; until then googleMap stays null.
        mMapView.getMapAsync(this);
    }

    /**
     * Returns null when there is no registrar or no current activity; callers then skip callback
     * registration.
     */
    private Application getApplication() {
        return registrar == null || registrar.activity() == null ? null : registrar.activity().getApplication();
    }

    @Override
    public View getView() {
        if(platform.equals("circle")){
            return rootView;
        }
        return null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if(!platform.equals("circle")){
            return;
        }
        switch (methodCall.method){
            // Answered once onMapReady has run.
            case "map#waitForMap":
                if (googleMap != null) {
                    result.success(null);
                } else {
                    pendingMapResults.add(result);
                }
                break;
            case "map#showToPm":
                showToPm(methodCall,result);
                break;
            // Acknowledged with success and no other work.
            case "map#searchRequest":
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }

    }

    /**
     * Expects a map argument with "lat", "lng" and "address". Moves the camera without animation
     * to zoom 15.5 and bearing 300, then adds a marker titled with the address and opens its info
     * window. It needs googleMap to be set, which a Dart caller can ensure by awaiting
     * map#waitForMap first. Each call adds another marker and does not remove earlier ones.
     */
    private void showToPm(MethodCall methodCall, MethodChannel.Result result) {
        final Map<String, Object> options = (Map<String, Object>) methodCall.arguments;
        // The values are unboxed from Double, so each coordinate must arrive as a floating-point
        // number; an integer value fails the cast.
        double lat = (double) options.get("lat");
        double lng = (double) options.get("lng");
        String address = (String) options.get("address");
        LatLng latLng = new LatLng(lat, lng);
        CameraPosition pos = new CameraPosition.Builder().target(latLng).zoom(15.5F).bearing(300.0F).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker)).title(address);
        // Set again on every call, replacing the previous adapter, so that the info window opened
        // below uses InfoAdapter.
        googleMap.setInfoWindowAdapter(new InfoAdapter(registrar.activity()));
        googleMap.addMarker(markerOptions).showInfoWindow();
        result.success(null);
    }

    /**
     * A second call returns at once. This detaches the channel handler and the activity
     * callbacks, then stops and destroys the MapView.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        // The flag is set before teardown, so lifecycle callbacks that arrive from here on are
        // ignored.
        disposed = true;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        if (getApplication() != null) {
            getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        if (mMapView != null) {
            mMapView.onStop();
            mMapView.onDestroy();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Answers every waitForMap call that came in before the map was ready.
        for (MethodChannel.Result pending : pendingMapResults) {
            pending.success(null);
        }
        pendingMapResults.clear();
        // Uses the registrar's activity as the Context for the permission check and the location
        // service.
        getLocation(registrar.activity());
    }

    /**
     * Does nothing when there is no fix or the latitude is exactly 0. For example, a fix at 0.0
     * latitude, 30.0 longitude is treated as having no fix. Otherwise it removes the old marker
     * before adding one at the new position.
     */
    private void addLocationMarker() {
        if (location == null || location.getLatitude() == 0) {
            return;
        } else {


            if (locationMarker != null) {
                locationMarker.remove();
                locationMarker = null;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_locat)).title("我的位置");
            locationMarker = googleMap.addMarker(markerOptions);
        }

    }


    /**
     * Returns silently without ACCESS_COARSE_LOCATION or when no enabled provider fits. It shows
     * the last known location at once, then asks for one fresh update. That update is delivered on
     * the main looper, and its listener replaces the marker.
     */
    private void getLocation(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly set to true, this returns null when no enabled provider exists, which
        // ends the lookup.
        String provider = lm.getBestProvider(criteria, true);
        if(provider == null){
            return;
        }
        // May be null; addLocationMarker then returns without adding a marker.
        location = lm.getLastKnownLocation(provider);
        addLocationMarker();
        lm.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                if (loc != null) {
                    location = loc;
                    addLocationMarker();
                }

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider,
                                        int status, Bundle extras) {

            }
        }, context.getMainLooper());
    }

    /**
     * Prefers the registrar's current activity and falls back to the value captured at
     * construction.
     */
    private int getActivityHashCode() {
        return registrar == null || registrar.activity() == null ? activityHashCode : registrar.activity().hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Application callbacks fire for every activity; only the one whose hashCode matches
        // drives the MapView, and nothing is forwarded after dispose.
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onCreate(bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (disposed || activity.hashCode() != getActivityHashCode()) {
            return;
        }
        mMapView.onDestroy();
    }

    /**
     * Animates back to the last fix, using the same zoom and bearing as showToPm. It does nothing
     * until both the map and a fix exist.
     */
    @Override
    public void onClick(View v) {
        if(location != null && googleMap != null){
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition pos = new CameraPosition.Builder().target(latLng).zoom(15.5F).bearing(300.0F).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos));
        }

    }
}
