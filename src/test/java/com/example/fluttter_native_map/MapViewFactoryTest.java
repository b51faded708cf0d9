package com.example.fluttter_native_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import au.com.almenex.today.R;
import au.com.valtevio.today.activity.FlutterActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import io.flutter.plugin.common.LocalMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewFactoryTest {

    /** A Flutter page asks for the native map view type; the container's registered factory makes it. */
    @Test
    public void theRegisteredFactoryMakesTheNativeMapViewAndItsChannel() {
        FlutterActivity page = Robolectric.buildActivity(FlutterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlutterActivity.class).putExtra("FLUTTER_URL", "circle_map")).setup().get();
        PlatformViewFactory factory = page.getPlatformViewRegistry().getFactory("au.com.valtevio.sydneytoday/flutter_native_map");
        Map<String, Object> args = new HashMap<>();
        args.put("platform", "circle");

        PlatformView view = factory.create(page, 7, args);

        assertNotNull(view.getView());
        assertEquals(MapView.class, view.getView().findViewById(R.id.maps_nativemap).getClass());
        final String[] answer = {"none"};
        LocalMessenger.getDefault().invokeMethod("flutter_native_map_7", "map#waitForMap", null, new MethodChannel.Result() {
            public void success(Object result) { answer[0] = "ready"; }
            public void error(String c, String m, Object d) { answer[0] = "error " + m; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // No Play services here, so the map is not ready yet and the page keeps waiting.
        assertEquals("none", answer[0]);
        // The map SDK reports the map ready; only now does the wait end.
        ((OnMapReadyCallback) view).onMapReady(new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IGoogleMapDelegate.class}, (p, m, a) -> null)));
        assertEquals("ready", answer[0]);
        view.dispose();
    }
}
