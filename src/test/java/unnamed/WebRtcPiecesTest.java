/*
 * Tests the WebRTC glue under Robolectric: mapping a camera name to an index, video-renderer
 * events handed to the main looper, dispatch of tasks to module operations, and the screen-capture
 * consent flow from activity result through the projection service to the promise. Main-looper
 * work is run by idling the looper by hand, so the asserts can check the state before and after
 * posted work runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.evmero.bridge.MainActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.runtime.ReactHostImpl;
import com.oney.WebRTCModule.GetUserMediaImpl;
import com.oney.WebRTCModule.MediaProjectionService;
import com.oney.WebRTCModule.WebRTCModule;
import com.oney.WebRTCModule.WebRTCView;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebRtcPiecesTest {
  @Test
  public void openedCameraIndexBecomesDeviceId() {
    CameraRtcModule module = new CameraRtcModule();
    // The enumerator's order gives the index: "front" sits at 1, so the device id becomes "1"; a
    // name not in the list gives null and -1.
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
    WebRTCView view = new WebRTCView(activity) {
      @Override
      public void requestLayout() {
        super.requestLayout();
        relayouts[0]++;
      }
    };
    activity.setContentView(view);
    Looper main = Looper.getMainLooper();
    // Layout passes from setContentView are drained and the counter is reset, so later counts show
    // only the relayouts that renderer events cause.
    shadowOf(main).idle();
    relayouts[0] = 0;
    VideoRendererEvents events = new VideoRendererEvents(view);

    // The first-frame flag changes only when the posted work runs on the main looper, not on the
    // calling thread.
    events.onFirstFrameRendered();
    assertFalse(view.firstFrameShown);
    shadowOf(main).idle();
    assertTrue(view.firstFrameShown);

    // Size and rotation are stored at once, but the relayout is posted; with
    // onDimensionsChangeEnabled still false, no size is reported.
    events.onFrameResolutionChanged(640, 480, 90);
    assertEquals(640, view.frameWidth);
    assertEquals(480, view.frameHeight);
    assertEquals(90, view.frameRotation);
    assertEquals(0, relayouts[0]);
    shadowOf(main).idle();
    assertEquals(1, relayouts[0]); // the posted relayout ran
    assertEquals(0, view.reportedWidth); // dimension reporting off

    events.onFrameResolutionChanged(640, 480, 90);
    assertTrue(shadowOf(main).isIdle()); // no change, nothing posted

    view.onDimensionsChangeEnabled = true;
    // While the test holds view.layoutSyncRoot, the writer thread cannot store 320x240, and
    // join(200) gives it time to finish if it did not need that lock.
    Thread writer = new Thread(() -> events.onFrameResolutionChanged(320, 240, 0));
    synchronized (view.layoutSyncRoot) {
      writer.start();
      writer.join(200);
      assertEquals(640, view.frameWidth); // the writer waits for the view's lock
    }
    writer.join();
    // Once the lock is released, the change posts a second relayout, and because reporting is now
    // on, the new size is reported.
    shadowOf(main).idle();
    assertEquals(2, relayouts[0]);
    assertEquals(320, view.reportedWidth);
    assertEquals(240, view.reportedHeight);
  }

  @Test
  public void webRtcTaskForwardsToTheModuleOperation() {
    WebRTCModule module = new WebRTCModule();
    // The third argument picks the module operation: 0, 1 and 4 each reach a different operation,
    // and each call is logged with the id it was given.
    new WebRtcTask(module, 5, 0).run();
    new WebRtcTask(module, 6, 1).run();
    new WebRtcTask(module, 7, 4).run();
    assertEquals(Arrays.asList("N 5", "e 6", "F 7"), module.calls);
  }

  @Test
  public void screenCaptureConsentCompletesTheModuleRequest() throws InterruptedException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    GetUserMediaImpl module = new GetUserMediaImpl();
    ((ReactHostImpl) ((com.evmero.bridge.MainApplication) activity.getApplication()).getReactHost()).getCurrentReactContext()
        .addActivityEventListener(new ActivityResultListener(1, module));
    BlockingQueue<String> got = new LinkedBlockingQueue<>();
    // Outcomes go into a blocking queue so the test can wait, with poll and a timeout, for results
    // delivered from another thread.
    Promise promise = new Promise() {
      public void resolve(Object value) { got.add("resolve " + value); }
      public void reject(String code, String message) { got.add(code + " " + message); }
      public void reject(String code, String message, Throwable e) { }
    };
    Intent ask = new Intent("consent");
    Intent data = new Intent("data");
    Runnable grant = () -> shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, data);
    android.app.Application app = activity.getApplication();
    Looper main = Looper.getMainLooper();

    module.displayMediaPromise = promise;
    activity.startActivityForResult(ask, GetUserMediaImpl.PERMISSION_REQUEST_CODE);
    // A cancelled result rejects with DOMException NotAllowedError and clears displayMediaPromise,
    // so each request is completed once.
    shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
    assertEquals("DOMException NotAllowedError", got.poll());
    assertNull(module.displayMediaPromise);

    module.displayMediaPromise = promise; // consent: the service starts and completes the request
    activity.startActivityForResult(ask, GetUserMediaImpl.PERMISSION_REQUEST_CODE);
    // On RESULT_OK the result data is kept, a low-importance "ongoing" notification channel is
    // created and MediaProjectionService is started; the promise stays open until that service
    // runs its start command.
    grant.run();
    assertSame(data, module.mediaProjectionPermissionResultData);
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("ongoing").getImportance());
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(MediaProjectionService.class.getName(), started.getComponent().getClassName());
    assertNull(got.poll());
    Robolectric.buildService(MediaProjectionService.class, started).create().startCommand(0, 1);
    assertEquals("resolve " + data, got.poll(5, TimeUnit.SECONDS));
    assertNull(module.displayMediaPromise);

    module.displayMediaPromise = promise; // a service that never starts: rejected after 10 s
    activity.startActivityForResult(ask, GetUserMediaImpl.PERMISSION_REQUEST_CODE);
    grant.run();
    assertNotNull(shadowOf(app).getNextStartedService());
    // After 9999 ms of main-looper time the promise is still pending; the next 1 ms reaches the 10
    // s limit, and the rejection carries the TimeoutException class name as its message.
    shadowOf(main).idleFor(Duration.ofMillis(9999));
    assertNull(got.poll());
    shadowOf(main).idleFor(Duration.ofMillis(1));
    assertEquals("DOMException java.util.concurrent.TimeoutException", got.poll(5, TimeUnit.SECONDS));
    assertNull(module.displayMediaPromise);

    MediaProjectionHelper.get().enabled = false; // helper off: no service, completes at once
    module.displayMediaPromise = promise;
    activity.startActivityForResult(ask, GetUserMediaImpl.PERMISSION_REQUEST_CODE);
    grant.run();
    assertNull(shadowOf(app).getNextStartedService());
    assertEquals("resolve " + data, got.poll(5, TimeUnit.SECONDS));
  }
}
