package com.facebook.react.devsupport.inspector;

/** Stand-in for React Native's TracingStateListener. */
public interface TracingStateListener {
  void onStateChanged(TracingState state, boolean screenshotsEnabled);
}
