/*
 * Static wrappers around Android media APIs: one sets offloaded playback on an AudioTrack builder,
 * and the others build video PerformancePoint objects, with 1280x720 at 60 frames per second as
 * the default. Callers must guard these with the platform level the underlying APIs require.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.MediaCodecInfo;

public abstract class MediaHelpers {
  public static void setOffloadPlayback(AudioTrack.Builder builder, boolean offloadPlayback) {
    builder.setOffloadedPlayback(offloadPlayback);
  }

  public static void noOp() {
  }

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
  }

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint(int width, int height, int frameRate) {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
  }
}
