package com.facebook.react.bridge;

/** Stand-in for React Native's Dynamic: the type only (no caller reads it). */
public interface Dynamic {
}
