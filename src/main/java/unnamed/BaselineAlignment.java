/*
 * Maps each alignment-baseline keyword to its constant; fromName scans values() in declaration
 * order and compares with equals.
 */
package unnamed;

/** The SVG alignment-baseline keywords. */
public enum BaselineAlignment {
    BASELINE("baseline"),
    TEXT_BOTTOM("text-bottom"),
    ALPHABETIC("alphabetic"),
    IDEOGRAPHIC("ideographic"),
    MIDDLE("middle"),
    CENTRAL("central"),
    MATHEMATICAL("mathematical"),
    TEXT_TOP("text-top"),
    BOTTOM("bottom"),
    CENTER("center"),
    TOP("top"),
    TEXT_BEFORE_EDGE("text-before-edge"),
    TEXT_AFTER_EDGE("text-after-edge"),
    BEFORE_EDGE("before-edge"),
    AFTER_EDGE("after-edge"),
    HANGING("hanging");

    /**
     * The exact keyword text that fromName compares against; a null name matches none and so
     * throws.
     */
    public final String cssName;

    BaselineAlignment(String cssName) {
        this.cssName = cssName;
    }

    /** The keyword with this CSS name; an unknown name throws IllegalArgumentException. */
    public static BaselineAlignment fromName(String name) {
        // Linear scan over sixteen constants that is case-sensitive, so "Middle" finds nothing and
        // throws.
        for (BaselineAlignment alignment : values()) {
            if (alignment.cssName.equals(name)) {
                return alignment;
            }
        }
        throw new IllegalArgumentException("Unknown alignment-baseline: " + name);
    }
}
