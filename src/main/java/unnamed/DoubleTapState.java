package unnamed;

/** Whether a first R press is waiting for its second one (dev reload double tap). */
public final class DoubleTapState {
    public boolean awaitingSecondTap;
}
