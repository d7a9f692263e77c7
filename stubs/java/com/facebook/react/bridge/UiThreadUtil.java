package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for React Native's UiThreadUtil: checks for and runs on the main (UI) thread. */
public final class UiThreadUtil {
  private UiThreadUtil() {
  }

  public static boolean isOnUiThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static void assertOnUiThread() {
    if (!isOnUiThread()) {
      throw new AssertionError("Expected to run on UI thread!");
    }
  }

  /** Runs now when already on the UI thread, else posts to the main looper. */
  public static void runOnUiThread(Runnable runnable) {
    if (isOnUiThread()) {
      runnable.run();
      return;
    }
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
