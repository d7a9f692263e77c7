/*
 * A BaseFormat subclass that records whether it is sync, fixed at construction.
 */
package unnamed;

public class KeyFormat extends BaseFormat {
  public final boolean isSync;

  public KeyFormat(boolean isSync) {
    this.isSync = isSync;
  }
}
