/*
 * Holds only strings and doubles; React Native's JavaOnlyMap also holds ints, booleans, maps,
 * arrays.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native's JavaOnlyMap: the HashMap-backed WritableMap that Arguments makes. */
public class JavaOnlyMap implements WritableMap {
  private final HashMap<String, Object> values = new HashMap<>();

  @Override
  public boolean hasKey(String name) {
    return values.containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) values.get(name);
  }

  @Override
  public double getDouble(String name) {
    return (Double) values.get(name);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(values);
  }

  @Override
  public void putString(String key, String value) {
    values.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    values.put(key, value);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
