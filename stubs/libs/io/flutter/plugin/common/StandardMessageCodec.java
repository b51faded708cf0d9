// Stand-in for the Flutter embedding API (io.flutter, not served here):
// the codec a platform view factory names for its creation arguments. In the stand-in the
// arguments travel in-process as Java objects, so it encodes nothing.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
