package com.facebook.react.uimanager.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for React Native's EventDispatcher: delivers UI events to its listeners (the JS side). */
public class EventDispatcher {
  public final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

  public void dispatchEvent(Event event) {
    for (Consumer<Event> listener : listeners) {
      listener.accept(event);
    }
  }
}
