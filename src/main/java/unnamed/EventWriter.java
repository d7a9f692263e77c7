/*
 * Writes an object together with a Config and a Data in one call.
 */
package unnamed;

public interface EventWriter {
    void write(Object first, Config config, Data data);
}
