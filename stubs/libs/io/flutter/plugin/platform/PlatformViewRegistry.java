// Stand-in for the Flutter embedding API (io.flutter, not served here):
// platform-view factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
