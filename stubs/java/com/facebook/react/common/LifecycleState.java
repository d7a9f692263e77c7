package com.facebook.react.common;

/** Stand-in for React Native's LifecycleState: the host lifecycle states. */
public enum LifecycleState {
  BEFORE_CREATE,
  BEFORE_RESUME,
  RESUMED
}
