/*
 * Checks the gates AudioTrackCallback applies before it acts on a track event: the player must
 * have a listener, stream callbacks must be enabled, and the event must come from the player's
 * current audioTrack.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Only the current track's events wake the renderer or end the presentation. */
@RunWith(RobolectricTestRunner.class)
public class AudioTrackCallbackTest {
  @Test
  public void currentTrackEventsOnly() {
    AudioTrack current = new AudioTrack.Builder().build();
    AudioTrack old = new AudioTrack.Builder().build();
    AudioPlayer player = new AudioPlayer();
    player.audioTrack = current;
    Renderer renderer = new Renderer();
    List<String> wakes = new ArrayList<>();
    renderer.playbackCallback = () -> wakes.add("wake");
    AudioTrackCallback callback = new AudioTrackCallback(new PlayerHolder(player, 0));

    // These first requests each fail one gate in turn, so none of them wakes the renderer.
    callback.onDataRequest(current, 0); // no listener yet
    player.listener = new AudioPlayer.SinkListener(renderer);
    callback.onDataRequest(current, 0); // stream callbacks off
    player.streamCallbacksEnabled = true;
    // With every other gate open, events from the old track still change nothing.
    callback.onDataRequest(old, 0);
    callback.onTearDown(old);
    callback.onPresentationEnded(old);
    assertEquals(List.of(), wakes);
    assertFalse(player.presentationEnded);

    // The current track's three events produce two wakes through the renderer's playbackCallback
    // and set presentationEnded.
    callback.onDataRequest(current, 0);
    callback.onTearDown(current);
    callback.onPresentationEnded(current);
    assertEquals(List.of("wake", "wake"), wakes);
    assertTrue(player.presentationEnded);
  }
}
