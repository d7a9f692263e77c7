package unnamed;

public final class StringBuilding {
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
