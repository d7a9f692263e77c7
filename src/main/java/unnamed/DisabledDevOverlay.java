package unnamed;

/** The release overlay: disabled, shows and reloads nothing. */
public final class DisabledDevOverlay implements DevOverlay {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void showDevOptionsDialog() {
    }

    @Override
    public void handleReloadJS() {
    }
}
