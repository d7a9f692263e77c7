/*
 * Abstract ActionBase that is also an Observer, built with both base constructor arguments null.
 */
package unnamed;

public abstract class AbstractEventHandler extends ActionBase implements Observer {
    protected AbstractEventHandler() {
        super(null, null);
    }
}
