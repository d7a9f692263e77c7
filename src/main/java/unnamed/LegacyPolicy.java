/*
 * A Policy singleton with a private constructor, reached through INSTANCE.
 */
package unnamed;

public final class LegacyPolicy implements Policy {
  public static final LegacyPolicy INSTANCE = new LegacyPolicy();

  private LegacyPolicy() {
  }
}
