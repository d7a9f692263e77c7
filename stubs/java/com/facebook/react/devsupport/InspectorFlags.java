package com.facebook.react.devsupport;

/** Stand-in for React Native's InspectorFlags: frame recording is off (no inspector here). */
public final class InspectorFlags {
  public static boolean frameRecordingEnabled;

  public static boolean getFrameRecordingEnabled() {
    return frameRecordingEnabled;
  }
}
