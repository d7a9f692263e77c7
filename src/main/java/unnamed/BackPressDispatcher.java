package unnamed;

/** The host's default back handler, run when JS does not handle a back press. */
public interface BackPressDispatcher {
    void dispatchBackPress();
}
