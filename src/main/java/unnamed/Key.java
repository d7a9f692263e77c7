/*
 * A class with no members, used as the key type in ListenerTarget callbacks.
 */
package unnamed;

public class Key {
}
