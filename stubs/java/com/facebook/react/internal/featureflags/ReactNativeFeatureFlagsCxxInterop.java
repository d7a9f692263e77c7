package com.facebook.react.internal.featureflags;

/** Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop: keeps the flag provider last installed. */
public final class ReactNativeFeatureFlagsCxxInterop {
  public static volatile Object provider;

  public static void override(Object flagsProvider) {
    provider = flagsProvider;
  }
}
