/*
 * Robolectric tests of React-side pieces running inside the launched app. Each uses the host's
 * current context, with a listener on its event dispatcher that collects every dispatched event.
 * They cover link tap events and highlight colours, image status events, SVG text layout state,
 * path and advance caching, tracing-driven frame timings, and the log written when a host slot
 * resolves.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.FrameMetrics;
import android.view.View;

import com.evmero.bridge.MainActivity;
import com.evmero.bridge.MainApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.InspectorFlags;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.facebook.react.uimanager.events.Event;
import com.horcrux.svg.GroupView;
import com.horcrux.svg.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.FrameMetricsBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindow;

/** React pieces in the running app: the host's own React context and event dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class ReactPiecesTest {
  private Activity activity;
  private ReactHostImpl host;
  private ReactContext ctx;
  private final List<Event> events = new ArrayList<>();

  private void launch() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    host = (ReactHostImpl) ((MainApplication) activity.getApplication()).getReactHost();
    ctx = host.getCurrentReactContext();
    // Every event the dispatcher sends lands in events, in order, for the tests to inspect.
    ReactContextUtils.getEventDispatcher(ctx).listeners.add(events::add);
  }

  @Test
  public void linkTapAndHighlight() {
    launch();
    ctx.surfaceId = 5;
    ClickableLinkSpan span = new ClickableLinkSpan(42);
    // A tap emits one event carrying the context's surface id 5, the span's tag 42, code 7 and the
    // name click.
    span.onClick(new View(ctx));
    TaggedViewEvent e = (TaggedViewEvent) events.get(0);
    assertEquals(List.of(5, 42, 7, "click"), List.of(e.surfaceId, e.viewTag, e.code, e.getEventName()));
    TextPaint paint = new TextPaint();
    paint.bgColor = Color.GREEN;
    paint.setColor(Color.RED);
    span.backgroundColor = Color.BLUE;
    // When not highlighted, the span leaves the paint's background as it was.
    span.updateDrawState(paint);
    assertEquals(Color.GREEN, paint.bgColor);
    span.highlighted = true;
    // When highlighted, it paints its own background colour, keeps the text colour and turns
    // underline off.
    span.updateDrawState(paint);
    assertEquals(List.of(Color.BLUE, Color.RED, false), List.of(paint.bgColor, paint.getColor(), paint.isUnderlineText()));
  }

  @Test
  public void imageStatusEvents() {
    launch();
    ctx.surfaceId = 3;
    ImageRequestView view = new ImageRequestView(ctx);
    view.setId(9);
    ImageLoadEventEmitter emitter = new ImageLoadEventEmitter(ReactContextUtils.getEventDispatcher(ctx), view);
    LoadedImageInfo info = new LoadedImageInfo() {
      public int getWidth() { return 30; }
      public int getHeight() { return 20; }
    };
    // The first three calls emit nothing: one with no source, a level change made before any
    // source is set, and a final image without info.
    emitter.onFinalImageSet("a", info, null); // no source yet
    emitter.setLevel(100);
    view.imageSource = new ImageSourceInfo("file:///a.png");
    emitter.onFinalImageSet("a", null, null); // no image info
    // The later calls yield five events: a failure with its message, a load with the URI and a
    // 30x20 size, statuses 3 and 4 without details, and the level as 2500 out of 10000.
    emitter.onFailure("a", new IOException("gone"));
    emitter.onFinalImageSet("a", info, null);
    emitter.onRelease(null, "a");
    emitter.setLevel(2500);
    List<String> seen = new ArrayList<>();
    for (Event ev : events) {
      ImageStatusEvent e = (ImageStatusEvent) ev;
      seen.add(e.surfaceId + "/" + e.viewTag + " " + e.status + " " + e.error + " " + e.uri + " " + e.width + "x" + e.height + " " + e.loaded + "/" + e.total);
    }
    assertEquals(List.of("3/9 1 gone null 0x0 0/0", "3/9 2 null file:///a.png 30x20 0/0", "3/9 3 null null 0x0 0/0",
        "3/9 4 null null 0x0 0/0", "3/9 5 null file:///a.png 0x0 2500/10000"), seen);
    // The level also reaches the emitter's wrapped object.
    assertEquals(2500, emitter.wrapped.getLevel());
  }

  private static ArrayList<LengthValue> lengths(double v) {
    // Wraps one pixel length in a mutable list, the form the node fields take.
    return new ArrayList<>(List.of(new LengthValue(v, "px")));
  }

  private InlineTextNode word(double advance) {
    // A text node with a fixed subtree advance, so totals can be worked out by hand.
    return new InlineTextNode(ctx) {
      @Override
      public double getSubtreeTextChunksTotalAdvance(Paint paint) {
        return advance;
      }
    };
  }

  @Test
  public void svgTextLayoutCacheAndAdvance() {
    launch();
    List<String> seen = new ArrayList<>();
    GroupView probe = new GroupView(ctx) {
      private void see() {
        // Records the depth counters and the first x, dy and rotation values of the root's layout
        // state at the moment the probe is used.
        TextLayoutState s = getTextRootLayoutState();
        seen.add("" + s.xDepth + s.yDepth + s.dxDepth + s.dyDepth + s.rotationDepth + " " + s.xs[0].value + " " + s.dys[0].value + " " + s.rotations[0]);
      }
      @Override
      public Path getPath(Canvas c, Paint p) {
        see();
        return new Path();
      }
      @Override
      public void draw(Canvas c, Paint p, float o) {
        see();
      }
    };
    // root sets x 1, y 2 and rotate 45, and inner adds dx 3 and dy 4; the probe sits inside inner
    // after a 2.5 word, and root holds another 2.5 word.
    TextView root = new TextView(ctx);
    root.mPositionX = lengths(1);
    root.mPositionY = lengths(2);
    root.mRotate = lengths(45);
    InlineTextNode inner = new InlineTextNode(ctx);
    inner.mDeltaX = lengths(3);
    inner.mDeltaY = lengths(4);
    inner.addView(word(2.5));
    inner.addView(probe);
    root.addView(inner);
    root.addView(word(2.5));
    Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    Paint paint = new Paint();
    root.draw(canvas, paint, 1f);
    // Path built, then drawn: both with the root's and the inner node's lists pushed; all popped after.
    assertEquals(List.of("11111 1.0 4.0 45.0", "11111 1.0 4.0 45.0"), seen);
    TextLayoutState s = root.getTextRootLayoutState();
    // After drawing, every depth is 0 and the x list and levels are empty.
    assertEquals(List.of(0, 0, 0, 0, 0, 0, 0), List.of(s.xDepth, s.yDepth, s.dxDepth, s.dyDepth, s.rotationDepth, s.xs.length, s.levels.size()));
    // The outermost node starts from a fresh state.
    s.currentX = 7;
    s.dxDepth = 2;
    // Pushing from the outermost node resets currentX from 7 to 0 and dxDepth from 2 to 0, then
    // pushes root's x list, giving xDepth 1 and xIndex -1.
    root.pushLayoutState();
    assertEquals(List.of(0.0, 0, 1, -1), List.of(s.currentX, s.dxDepth, s.xDepth, s.xIndex));
    root.popLayoutState();
    // The draw already cached root's path, so these calls return it without reaching the probe.
    Path path = root.getPath(canvas, paint);
    assertSame(path, root.getPath(canvas, paint));
    assertEquals(2, seen.size());
    root.clearCache();
    // Across this rebuild and the one after invalidate, seen grows by only one, to 3.
    assertNotSame(path, root.getPath(canvas, paint));
    // Invalidating an inner node clears the caches from the outermost text node down.
    inner.invalidate();
    assertNull(root.mPath);
    assertNull(inner.mPath);
    root.getPath(canvas, paint);
    assertEquals(3, seen.size());
    // The two words give 2.5 + 2.5 = 5.0. The total stays cached, so an added 1.0 word shows only
    // after clearCache, giving 6.0.
    assertEquals(5.0, root.getSubtreeTextChunksTotalAdvance(paint), 0);
    root.addView(word(1));
    assertEquals(5.0, root.getSubtreeTextChunksTotalAdvance(paint), 0);
    root.clearCache();
    assertEquals(6.0, root.getSubtreeTextChunksTotalAdvance(paint), 0);
    // A known baseline name sets the enum and clears the cached path; an unknown name throws.
    root.setAlignmentBaseline("text-before-edge");
    assertEquals(BaselineAlignment.TEXT_BEFORE_EDGE, root.mAlignmentBaseline);
    assertNull(root.mPath);
    assertThrows(IllegalArgumentException.class, () -> root.setAlignmentBaseline("sideways"));
  }

  @Test
  public void tracingFrameTimingsAndHostSlot() throws Exception {
    launch();
    ReactHostInspectorTarget target = new ReactHostInspectorTarget();
    // Tracing state changes go through a DispatchTask that holds the host and the inspector
    // target.
    DispatchTask task = new DispatchTask(0, host, target);
    // Enabling tracing while frame recording is off installs no frame timings observer.
    task.onStateChanged(TracingState.ENABLED_IN_CDP_MODE, true);
    assertNull(host.frameTimingsObserver); // frame recording off
    // The static flag is restored in finally, so later tests see it off even if this call throws.
    InspectorFlags.frameRecordingEnabled = true;
    try {
      task.onStateChanged(TracingState.ENABLED_IN_BACKGROUND_MODE, true);
    } finally {
      InspectorFlags.frameRecordingEnabled = false;
    }
    // In background mode the observer is created with screenshots on, and window frame metrics
    // reach the target.
    assertTrue(host.frameTimingsObserver.screenshotsEnabled);
    ShadowWindow window = shadowOf(activity.getWindow());
    FrameMetrics metrics = new FrameMetricsBuilder().build();
    window.reportOnFrameMetricsAvailable(metrics);
    assertSame(metrics, target.lastFrameTimings);
    // Disabling removes the observer, so metrics reported afterwards leave lastFrameTimings
    // unchanged.
    task.onStateChanged(TracingState.DISABLED, false);
    assertNull(host.frameTimingsObserver);
    window.reportOnFrameMetricsAvailable(new FrameMetricsBuilder().build());
    assertSame(metrics, target.lastFrameTimings);

    // resolve returns the host's reactInstance and logs the attempt as the given count plus one,
    // here 2 + 1 = 3.
    assertSame(host.reactInstance, new HostSlotCallback(host, 2).resolve(null));
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactHost");
    assertEquals("getOrCreateInstance: attempt 3", logs.get(logs.size() - 1).msg);
  }
}
