package unnamed;

/** The voice session made when the bridge starts with the voice option; stopped with the bridge. */
public final class VoiceChat {
    public final int mode;
    public boolean stopped;

    public VoiceChat(int mode) {
        this.mode = mode;
    }

    public void stop() {
        stopped = true;
    }
}
