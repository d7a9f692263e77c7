/*
 * An empty final class; instances carry no fields or methods.
 */
package unnamed;

public final class TransferResult {
}
