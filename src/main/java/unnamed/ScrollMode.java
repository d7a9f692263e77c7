/*
 * Three scroll modes, each tied to a fixed integer from 0 to 2.
 */
package unnamed;

public enum ScrollMode {
    VISIBLE(0),
    HIDDEN(1),
    SCROLL(2);

    public final int value;

    ScrollMode(int value) {
        this.value = value;
    }
}
