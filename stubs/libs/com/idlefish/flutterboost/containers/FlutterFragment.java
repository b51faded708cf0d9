// Stand-in for FlutterBoost (com.idlefish.flutterboost, a Flutter plugin, not served here):
// a Flutter page inside a fragment. There is no
// Flutter engine here: it shows the page's route and parameters as text.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_PARAMS = "params";

    /**
     * Unlike FlutterBoost's builder, this one sets only the route and the parameters, and no
     * Flutter engine is started or attached for the fragment it builds.
     */
    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    public static class NewEngineFragmentBuilder {
        private String url = "";
        private Map<String, Object> params = new HashMap<>();

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineFragmentBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            BoostFlutterActivity.SerializableMap map = new BoostFlutterActivity.SerializableMap();
            map.setMap(params);
            args.putSerializable(ARG_PARAMS, map);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public String getUrl() {
        return getArguments() == null ? "" : getArguments().getString(ARG_URL, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        Object params = getArguments() == null ? null : getArguments().getSerializable(ARG_PARAMS);
        page.setText(getUrl() + (params instanceof BoostFlutterActivity.SerializableMap
                ? "\n" + ((BoostFlutterActivity.SerializableMap) params).getMap() : ""));
        return page;
    }
}
