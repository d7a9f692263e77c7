/*
 * Holds one fixed timeout value; this class gives it no unit.
 */
package unnamed;

public final class RouteConfig {
    public final long timeout;

    public RouteConfig(long timeout) {
        this.timeout = timeout;
    }
}
