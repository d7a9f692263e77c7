package unnamed;

/** The host's developer overlay (dev options dialog, JS reload). */
public interface DevOverlay {
    boolean isEnabled();

    void showDevOptionsDialog();

    void handleReloadJS();
}
