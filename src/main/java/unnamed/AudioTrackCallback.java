/*
 * Forwards AudioTrack stream events to the AudioPlayer in PlayerHolder, ignoring events from any
 * track other than the player's current audioTrack. Data requests and teardowns wake the
 * renderer's playback callback, but only when a listener is attached and stream callbacks are
 * enabled. A presentation end only sets a flag on the player.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTrackCallback extends AudioTrack.StreamEventCallback {
    public final PlayerHolder owner;

    public AudioTrackCallback(PlayerHolder playerHolder) {
        this.owner = playerHolder;
    }

    public final void onDataRequest(AudioTrack audioTrack, int i) {
        PlayerHolder playerHandler = this.owner;
        // The equality check drops late events from a track the player has already replaced.
        if (audioTrack.equals(((AudioPlayer) playerHandler.player).audioTrack)) {
            AudioPlayer playerImpl = (AudioPlayer) playerHandler.player;
            if (playerImpl.listener != null && playerImpl.streamCallbacksEnabled) {
                PlaybackCallback playbackCallback = ((Renderer) playerImpl.listener.renderer).playbackCallback;
                if (playbackCallback != null) {
                    playbackCallback.onWakeup();
                }
            }
        }
    }

    public final void onPresentationEnded(AudioTrack audioTrack) {
        PlayerHolder playerHandler = this.owner;
        if (audioTrack.equals(((AudioPlayer) playerHandler.player).audioTrack)) {
            ((AudioPlayer) playerHandler.player).presentationEnded = true;
        }
    }

    public final void onTearDown(AudioTrack audioTrack) {
        PlayerHolder playerHandler = this.owner;
        if (audioTrack.equals(((AudioPlayer) playerHandler.player).audioTrack)) {
            AudioPlayer playerImpl = (AudioPlayer) playerHandler.player;
            // Wakes the callback exactly as a data request does, under the same listener and
            // enabled checks.
            if (playerImpl.listener != null && playerImpl.streamCallbacksEnabled) {
                PlaybackCallback playbackCallback = ((Renderer) playerImpl.listener.renderer).playbackCallback;
                if (playbackCallback != null) {
                    playbackCallback.onWakeup();
                }
            }
        }
    }
}
