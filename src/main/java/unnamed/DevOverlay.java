package unnamed;

/** The host's developer overlay (dev options dialog). */
public interface DevOverlay {
    boolean isEnabled();

    void showDevOptionsDialog();
}
