package com.example.fluttter_native_map;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of the map's markers: the marker's title (the place's address) inside the default
 * window frame.
 */
public class InfoAdapter implements GoogleMap.InfoWindowAdapter {

    private final Activity activity;

    public InfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // null keeps the default frame; the content comes from getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (TextUtils.isEmpty(marker.getTitle())) {
            return null;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.layout_map_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.tv_map_info_title);
        title.setText(marker.getTitle());
        return view;
    }
}
