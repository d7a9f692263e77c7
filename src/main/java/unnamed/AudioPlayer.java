package unnamed;

import android.media.AudioTrack;

/** A player's audio sink state; presentationEnded is written from the track's callback thread. */
public final class AudioPlayer {
    public AudioTrack audioTrack;
    public SinkListener listener;
    public boolean streamCallbacksEnabled;
    public volatile boolean presentationEnded;

    /** Listens to the sink for one renderer. */
    public static final class SinkListener {
        public final Renderer renderer;

        public SinkListener(Renderer renderer) {
            this.renderer = renderer;
        }
    }
}
