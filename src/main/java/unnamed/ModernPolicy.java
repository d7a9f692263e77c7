/*
 * A Policy singleton with a private constructor, reached through INSTANCE.
 */
package unnamed;

public final class ModernPolicy implements Policy {
  public static final ModernPolicy INSTANCE = new ModernPolicy();

  private ModernPolicy() {
  }
}
