package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

/** Stand-in for SoLoader: records that init ran; loads no native library. */
public final class SoLoader {
  /** Whether init has run. */
  public static boolean initialized;
  /** The external library mapping installed before init. */
  public static Object externalSoMapping;

  public static void init(Context context, int flags) throws IOException {
    initialized = true;
  }
}
