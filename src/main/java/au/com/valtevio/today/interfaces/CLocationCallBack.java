/*
 * Receives location results, either as a LatLng or as a platform Location together with an
 * isCountry flag.
 */
package au.com.valtevio.today.interfaces;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public interface CLocationCallBack {
    void onLatLngResult(LatLng latLng);
    void onLocationChange(Location location, boolean isCountry);
}
