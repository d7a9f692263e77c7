package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native's ReadableMap: a map handed between native code and JS. */
public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  double getDouble(String name);

  HashMap<String, Object> toHashMap();
}
