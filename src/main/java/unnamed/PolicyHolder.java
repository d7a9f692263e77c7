/*
 * Chooses ModernPolicy on API 34 and above and LegacyPolicy below, fixed once at construction and
 * exposed through the public field.
 */
package unnamed;

import android.os.Build;

import kotlin.collections.CollectionsKt;

public final class PolicyHolder implements PolicyProvider {

  public final Policy policy;

  public PolicyHolder() {
    policy = Build.VERSION.SDK_INT >= 34 ? ModernPolicy.INSTANCE : LegacyPolicy.INSTANCE;
    Integer[] values = {1, 2, 4, 8, 16, 32, 64, 128};
    // The list is built and discarded.
    CollectionsKt.arrayListOf(values);
  }
}
