package com.example.fluttter_native_map;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes one FlutterMapView for each native map a Flutter page asks for. args is the creation
 * params map of the page (it must carry "platform").
 */
public class MapViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final PluginRegistry.Registrar registrar;

    public MapViewFactory(BinaryMessenger messenger, PluginRegistry.Registrar registrar) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.registrar = registrar;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        // The hash of the activity showing the page lets the view follow that activity's lifecycle.
        int activityHashCode = registrar.activity() == null ? 0 : registrar.activity().hashCode();
        return new FlutterMapView(context, messenger, viewId, params, registrar, activityHashCode);
    }
}
