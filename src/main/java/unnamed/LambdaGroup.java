/*
 * Holds an int kind chosen at construction and stores nothing else.
 */
package unnamed;

public final class LambdaGroup {
    public final int kind;

    public LambdaGroup(int kind) {
        this.kind = kind;
    }
}
