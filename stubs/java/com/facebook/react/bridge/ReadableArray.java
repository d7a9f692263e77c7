package com.facebook.react.bridge;

/** Stand-in for React Native's ReadableArray: the type only (no caller reads it). */
public interface ReadableArray {
}
