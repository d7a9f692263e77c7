package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

/**
 * Stand-in for React Native's ReactContext: holds the native modules, forwards activity events to
 * the modules' listeners, and plays the JS side by recording the device events emitted to it.
 */
public class ReactContext extends ContextWrapper {
  /** Device events emitted to JS, in order: (event name, payload). */
  public final List<Pair<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
  /** Activity callbacks with no module listener (user leave hint, window focus), as recorded. */
  public final List<String> hostCalls = new CopyOnWriteArrayList<>();
  /** Delivers UI events (view events) to the JS side. */
  public final EventDispatcher eventDispatcher = new EventDispatcher();
  /** The surface this context renders, or -1 for none (the application's context). */
  public int surfaceId = -1;
  private final List<ActivityEventListener> listeners = new CopyOnWriteArrayList<>();
  private final List<Object> modules = new ArrayList<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  /** Called by the React instance once its modules exist. */
  public void attachModules(List<Object> nativeModules) {
    modules.addAll(nativeModules);
  }

  public <T> T getNativeModule(Class<T> cls) {
    for (Object module : modules) {
      if (cls.isInstance(module)) {
        return cls.cast(module);
      }
    }
    return null;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    listeners.add(listener);
  }

  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  public void onHostPause() {
  }

  public void onHostDestroy() {
    currentActivity.clear();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : listeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    for (ActivityEventListener listener : listeners) {
      listener.onNewIntent(intent);
    }
  }

  public void onUserLeaveHint(Activity activity) {
    hostCalls.add("onUserLeaveHint");
  }

  public void onWindowFocusChange(boolean hasFocus) {
    hostCalls.add("onWindowFocusChange(" + hasFocus + ")");
  }

  /** The JS side: the event is recorded (no JS bundle runs here to handle it). */
  public void emitDeviceEvent(String eventName, Object data) {
    emittedEvents.add(new Pair<>(eventName, data));
  }
}
