/*
 * Abstract holder of two final values that each subclass passes up through the constructor.
 */
package unnamed;

public abstract class ActionBase {
    public final Object first;
    public final Object second;

    protected ActionBase(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
