/*
 * Registers MapViewFactory under a fixed view-type string, passing the registrar and its
 * messenger, so Flutter builds native map views through it.
 */
package com.example.fluttter_native_map;

import io.flutter.plugin.common.PluginRegistry;

/** FluttterNativeMapPlugin */
public class FluttterNativeMapPlugin {
  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    registrar.
            platformViewRegistry().
            registerViewFactory("au.com.valtevio.sydneytoday/flutter_native_map",
                    new MapViewFactory(registrar.messenger(), registrar));
  }
}
