package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

/** Stand-in for SoLoader: records that init ran; loads no native library. */
public final class SoLoader {
  /** Whether init has run. */
  public static boolean a;
  /** The external library mapping installed before init. */
  public static Object o;

  public static void init(Context context, int flags) throws IOException {
    a = true;
  }
}
