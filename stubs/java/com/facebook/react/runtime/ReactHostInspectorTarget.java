package com.facebook.react.runtime;

/** Stand-in for React Native's ReactHostInspectorTarget: keeps the last frame timings recorded. */
public class ReactHostInspectorTarget {
  public Object lastFrameTimings;

  public void recordFrameTimings(Object frameTimings) {
    lastFrameTimings = frameTimings;
  }
}
