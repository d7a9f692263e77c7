package com.facebook.react.modules.core;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

import unnamed.ReactModuleAnnotation;

/**
 * Stand-in for React Native's DeviceEventManagerModule: emits back presses and opened URLs to JS.
 * No JS back handler runs here, so a back press then falls through to the default back handler,
 * as React Native does when JS does not handle it.
 */
@ReactModuleAnnotation(name = "DeviceEventManager")
public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
  private final Runnable defaultBackHandler;

  public DeviceEventManagerModule(ReactApplicationContext context, Runnable defaultBackHandler) {
    super(context);
    this.defaultBackHandler = defaultBackHandler;
  }

  @Override
  public String getName() {
    return "DeviceEventManager";
  }

  public void emitHardwareBackPressed() {
    getReactApplicationContext().emitDeviceEvent("hardwareBackPress", null);
    defaultBackHandler.run();
  }

  public void emitNewIntentReceived(Uri uri) {
    WritableMap map = Arguments.createMap();
    map.putString("url", uri.toString());
    getReactApplicationContext().emitDeviceEvent("url", map);
  }
}
