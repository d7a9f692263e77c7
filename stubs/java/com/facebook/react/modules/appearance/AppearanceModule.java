/*
 * Tracks the light or dark scheme from the night-mode bits and emits appearanceChanged with
 * colorScheme only when a configuration change alters it.
 */
package com.facebook.react.modules.appearance;

import android.content.Context;
import android.content.res.Configuration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

/** Stand-in for React Native's AppearanceModule: emits "appearanceChanged" when night mode changes. */
public class AppearanceModule extends ReactContextBaseJavaModule {
  private String colorScheme;

  public AppearanceModule(ReactApplicationContext context) {
    super(context);
    colorScheme = colorScheme(context);
  }

  private static String colorScheme(Context context) {
    int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return night == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
  }

  @Override
  public String getName() {
    return "Appearance";
  }

  public void onConfigurationChanged(Context currentContext) {
    String scheme = colorScheme(currentContext);
    if (!scheme.equals(colorScheme)) {
      colorScheme = scheme;
      WritableMap map = Arguments.createMap();
      map.putString("colorScheme", scheme);
      getReactApplicationContext().emitDeviceEvent("appearanceChanged", map);
    }
  }
}
