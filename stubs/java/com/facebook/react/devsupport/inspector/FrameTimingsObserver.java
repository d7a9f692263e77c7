/*
 * Passes each frame-metrics report from the current window to cb, registering only while started
 * with a window set; screenshotsEnabled is only stored.
 */
package com.facebook.react.devsupport.inspector;

import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stand-in for React Native's FrameTimingsObserver: while started, feeds the window's frame metrics to cb. */
public class FrameTimingsObserver {
  public final boolean screenshotsEnabled;
  private final Function1<Object, Unit> cb;
  private final Window.OnFrameMetricsAvailableListener listener;
  private Window window;
  private boolean started;
  private boolean listening;

  public FrameTimingsObserver(boolean screenshotsEnabled, Function1<Object, Unit> cb) {
    this.screenshotsEnabled = screenshotsEnabled;
    this.cb = cb;
    this.listener = (w, metrics, dropped) -> this.cb.invoke(metrics);
  }

  public void setCurrentWindow(Window window) {
    unlisten();
    this.window = window;
    listen();
  }

  public void start() {
    started = true;
    listen();
  }

  public void stop() {
    unlisten();
    started = false;
  }

  private void listen() {
    if (started && window != null && !listening) {
      window.addOnFrameMetricsAvailableListener(listener, new Handler(Looper.getMainLooper()));
      listening = true;
    }
  }

  private void unlisten() {
    if (listening) {
      window.removeOnFrameMetricsAvailableListener(listener);
      listening = false;
    }
  }
}
