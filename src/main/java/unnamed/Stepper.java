/*
 * Implementers return an array of Steps from build.
 */
package unnamed;

public interface Stepper {
    Step[] build();
}
