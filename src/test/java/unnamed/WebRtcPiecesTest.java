package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.oney.WebRTCModule.WebRTCModule;
import com.oney.WebRTCModule.d;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebRtcPiecesTest {
  @Test
  public void openedCameraIndexBecomesDeviceId() {
    CameraRtcModule module = new CameraRtcModule();
    module.cameraEnumerator = () -> new String[] {"back", "front"};
    CameraOpeningListener listener = new CameraOpeningListener(module);
    listener.onCameraOpening("front");
    assertEquals("1", module.currentDeviceId);
    assertEquals(1, module.cameraIndex);
    listener.onCameraOpening("usb");
    assertNull(module.currentDeviceId);
    assertEquals(-1, module.cameraIndex);
  }

  @Test
  public void rendererEventsUpdateTheVideoView() throws InterruptedException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] relayouts = {0};
    d view = new d(activity) {
      @Override
      public void requestLayout() {
        super.requestLayout();
        relayouts[0]++;
      }
    };
    activity.setContentView(view);
    Looper main = Looper.getMainLooper();
    shadowOf(main).idle();
    relayouts[0] = 0;
    VideoRendererEvents events = new VideoRendererEvents(view);

    events.onFirstFrameRendered();
    assertFalse(view.firstFrameShown);
    shadowOf(main).idle();
    assertTrue(view.firstFrameShown);

    events.onFrameResolutionChanged(640, 480, 90);
    assertEquals(640, view.k);
    assertEquals(480, view.i);
    assertEquals(90, view.j);
    assertEquals(0, relayouts[0]);
    shadowOf(main).idle();
    assertEquals(1, relayouts[0]); // the posted relayout ran
    assertEquals(0, view.reportedWidth); // dimension reporting off

    events.onFrameResolutionChanged(640, 480, 90);
    assertTrue(shadowOf(main).isIdle()); // no change, nothing posted

    view.u = true;
    Thread writer = new Thread(() -> events.onFrameResolutionChanged(320, 240, 0));
    synchronized (view.l) {
      writer.start();
      writer.join(200);
      assertEquals(640, view.k); // the writer waits for the view's lock
    }
    writer.join();
    shadowOf(main).idle();
    assertEquals(2, relayouts[0]);
    assertEquals(320, view.reportedWidth);
    assertEquals(240, view.reportedHeight);
  }

  @Test
  public void webRtcTaskForwardsToTheModuleOperation() {
    WebRTCModule module = new WebRTCModule();
    new WebRtcTask(module, 5, 0).run();
    new WebRtcTask(module, 6, 1).run();
    new WebRtcTask(module, 7, 4).run();
    assertEquals(Arrays.asList("N 5", "e 6", "F 7"), module.calls);
  }
}
