package com.facebook.react.uimanager.events;

/** Stand-in for React Native's UI Event: a named event for a view of a surface. */
public abstract class Event {
  public final int surfaceId;
  public final int viewTag;

  public Event(int surfaceId, int viewTag) {
    this.surfaceId = surfaceId;
    this.viewTag = viewTag;
  }

  public abstract String getEventName();
}
