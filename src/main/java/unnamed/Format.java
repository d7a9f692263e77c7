package unnamed;

public final class Format {
}
