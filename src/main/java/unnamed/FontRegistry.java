package unnamed;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide custom typefaces by family name (written from worker threads). */
public final class FontRegistry {
    public static final FontRegistry instance = new FontRegistry();
    public final Map<String, Typeface> fonts = new ConcurrentHashMap<>();
}
