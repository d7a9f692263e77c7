/*
 * A Step that only records the Format it was made for.
 */
package unnamed;

public final class SimpleStep implements Step {
    public final Format format;

    public SimpleStep(Format format) {
        this.format = format;
    }
}
