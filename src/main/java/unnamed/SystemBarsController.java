package unnamed;

/**
 * Controls the system bars of one window. Types are those of WindowInsets.Type (1 status bars, 2
 * navigation bars); behavior 2 shows hidden bars transiently on a swipe.
 */
public abstract class SystemBarsController {
    public abstract void setLightNavigationBars(boolean light);

    public abstract void setBarsBehavior(int behavior);

    public abstract void hideBars(int types);

    public abstract void showBars(int types);
}
