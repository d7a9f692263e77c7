package com.facebook.react.soloader;

/** Stand-in for React Native's merged native-library mapping (no native libraries load here). */
public final class OpenSourceMergedSoMapping {
  public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();
}
