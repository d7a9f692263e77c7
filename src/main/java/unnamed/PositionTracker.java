package unnamed;

/**
 * Contract for a readable and settable position, a duration, an enabled flag and message
 * consumption.
 */
public interface PositionTracker {
    long getPosition();

    boolean isEnabled();

    boolean consume(Message message);

    long getDuration();

    void setPosition(long j);
}
