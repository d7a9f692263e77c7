/*
 * Looks up the Step stored for each Format in the map it is given; get returns null for a format
 * that has no entry.
 */
package unnamed;

import java.util.Map;

/** The steps known for each format. */
public final class Registry {
    private final Map<Format, Step> steps;

    public Registry(Map<Format, Step> steps) {
        this.steps = steps;
    }

    public boolean has(Format format) {
        return steps.containsKey(format);
    }

    public Step get(Format format) {
        return steps.get(format);
    }
}
