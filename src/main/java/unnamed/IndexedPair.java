/*
 * Holds a node together with an integer index, both set once in the constructor.
 */
package unnamed;

public final class IndexedPair {
    public static final LambdaGroup LAMBDA = new LambdaGroup(17);
    public final Node node;
    public final int index;

    public IndexedPair(Node node, int index) {
        this.node = node;
        this.index = index;
    }
}
