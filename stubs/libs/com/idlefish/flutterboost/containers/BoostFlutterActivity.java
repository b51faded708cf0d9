// Stand-in for FlutterBoost (com.idlefish.flutterboost, a Flutter plugin, not served here): the activity
// that hosts a Flutter page (route in the "url" extra, parameters in the "params" extra; both overridable).
// There is no Flutter engine here: it shows the route and parameters as text, and serves as the plugin
// registry of the page (registrarFor) over the in-process LocalMessenger.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.LocalMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.plugin.platform.PlatformViewRegistryImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity implements PluginRegistry {

    /** Page parameters passed in an Intent extra. */
    public static class SerializableMap implements Serializable {
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }

    private final PlatformViewRegistryImpl platformViewRegistry = new PlatformViewRegistryImpl();
    private TextView page;

    /** The route of the Flutter page this activity shows: the "url" extra. */
    public String getContainerUrl() {
        String url = getIntent().getStringExtra("url");
        return url == null ? "" : url;
    }

    /** The page's parameters: the map of the "params" extra (a SerializableMap), else none. */
    public Map getContainerUrlParams() {
        Object params = getIntent().getSerializableExtra("params");
        if (params instanceof SerializableMap && ((SerializableMap) params).getMap() != null) {
            return ((SerializableMap) params).getMap();
        }
        return new HashMap<String, Object>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        setContentView(page);
    }

    /** The route and parameters are shown when the page starts: subclasses set theirs after super.onCreate. */
    @Override
    protected void onStart() {
        super.onStart();
        page.setText(getContainerUrl() + "\n" + getContainerUrlParams());
    }

    public PlatformViewRegistryImpl getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return BoostFlutterActivity.this;
            }

            @Override
            public Context context() {
                return getApplicationContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return LocalMessenger.getDefault();
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return platformViewRegistry;
            }
        };
    }
}
