package unnamed;

/** An SVG length: a number and its unit ("px", "%", "em", ...). */
public final class LengthValue {
    public final double value;
    public final String unit;

    public LengthValue(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
