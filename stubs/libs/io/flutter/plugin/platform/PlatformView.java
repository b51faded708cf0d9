// Stand-in for the Flutter embedding API (io.flutter, not served here):
// a native view shown inside a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
