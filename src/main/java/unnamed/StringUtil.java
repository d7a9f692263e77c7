package unnamed;

/** String joining. */
public final class StringUtil {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
