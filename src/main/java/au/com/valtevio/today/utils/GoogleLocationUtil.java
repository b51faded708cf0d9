/*
 * Wraps a GoogleApiClient and the fused location API to deliver positions to one
 * CLocationCallBack. requestLocation stores the callback and either subscribes at once or connects
 * the client. Once connected, it reports the last known location with flag false, then subscribes
 * to high-accuracy updates, each reported with flag true. A failed or suspended connection reports
 * LatLng 0,0 and a null Location. stopUpdate only unsubscribes, while stopLocation disconnects and
 * drops the callback.
 */
package au.com.valtevio.today.utils;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.interfaces.CLocationCallBack;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

public class GoogleLocationUtil {
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private CLocationCallBack mLocationCallBack;

	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			// Only a missing Play services error shows a message; every failure still notifies the
			// callback below.
			if(connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
				Toast.makeText(MediaTodayApp.getContext(), "Google play service missing", Toast.LENGTH_LONG).show();
			}

			// The callback is null before requestLocation and after stopLocation, so late events
			// are ignored.
			if(mLocationCallBack != null) {
				// Failure reports coordinates 0,0 and a null Location with flag true, the same
				// pair sent on suspension.
				mLocationCallBack.onLatLngResult(new LatLng(0, 0));
				mLocationCallBack.onLocationChange(null, true);
			}
		}
	};

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if(mLocationCallBack != null) {
				mLocationCallBack.onLatLngResult(new LatLng(location.getLatitude(), location.getLongitude()));
				mLocationCallBack.onLocationChange(location, true);
			}
		}
	};

	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnected(@Nullable Bundle bundle) {
			// Connection is the point where the cached fix is reported and updates start.
			startLocationUpdate();
		}

		@Override
		public void onConnectionSuspended(int i) {
			if(mLocationCallBack != null) {
				mLocationCallBack.onLatLngResult(new LatLng(0, 0));
				mLocationCallBack.onLocationChange(null, true);
			}
		}
	};

	/**
	 * The client is built here but not connected; connecting waits for the first requestLocation
	 * call.
	 */
	protected GoogleLocationUtil() {
		initGoogleApiClient();
		createLocationRequest();
	}

	private void initGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(MediaTodayApp.getContext())
				.addOnConnectionFailedListener(connectionFailedListener)
				.addConnectionCallbacks(connectionCallbacks)
				.addApi(LocationServices.API)
				.build();
	}

	private void createLocationRequest() {
		// Create the location request to start receiving updates
		mLocationRequest = LocationRequest.create();
		// Intervals are in milliseconds: about every 2 s, and no more often than every 1 s.
		mLocationRequest.setInterval(2000);
		mLocationRequest.setFastestInterval(1000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	private void startLocationUpdate() {
		if (!mGoogleApiClient.isConnected())
			return;
		// getLastLocation can return null when no fix is cached, in which case only live updates
		// are delivered.
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (lastLocation != null && mLocationCallBack != null) {
			mLocationCallBack.onLatLngResult(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
			// Flag false marks this as the cached fix, unlike the true sent for live updates.
			mLocationCallBack.onLocationChange(lastLocation, false);
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener);
	}

	public void requestLocationUpdate() {
		if (mGoogleApiClient == null || mLocationRequest == null || locationListener == null) {
			return;
		}
		// Unlike requestLocation, this never connects the client, so it has no effect until a
		// connection exists.
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener);
		}
	}
	/**
	 * request a latlng location value.
	 * @param mLocationCallBack
	 */

	public void requestLocation(final CLocationCallBack mLocationCallBack) {
		// A new callback replaces any earlier one; only one receiver is served at a time.
		this.mLocationCallBack = mLocationCallBack;
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener);
		}else{
			// This avoids starting a second connect while one is already in progress; onConnected
			// then starts the updates.
			if(!mGoogleApiClient.isConnecting()){
				mGoogleApiClient.connect();
			}
		}
	}

	/// only remove location updates, not disconnect googleapiclient
	public void stopUpdate() {
		// The fused API calls need a connected client, so nothing is removed while disconnected.
		if(mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
		}
	}

	/**
	 * disconnect google api and clear up callback
	 */
	public void stopLocation() {
		if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.disconnect();
		}
		// Clearing the callback makes any connection events that arrive later do nothing.
		mLocationCallBack = null;
	}

	public boolean isConnected() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}
}
