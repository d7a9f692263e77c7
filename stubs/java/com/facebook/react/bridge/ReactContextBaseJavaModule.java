package com.facebook.react.bridge;

import java.util.Map;

/** Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its context. */
public abstract class ReactContextBaseJavaModule {
  private final ReactApplicationContext reactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactApplicationContext = reactContext;
  }

  public final ReactApplicationContext getReactApplicationContext() {
    return reactApplicationContext;
  }

  public abstract String getName();

  public Map<String, Object> getConstants() {
    return null;
  }
}
