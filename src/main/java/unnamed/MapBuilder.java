package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {
    /** An insertion-ordered map of the pairs' first to second values. */
    public static <K, V> Map<K, V> mapOf(SavingRequest... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (SavingRequest pair : pairs) map.put((K) pair.promise, (V) pair.content);
        return map;
    }
}
