/*
 * Robolectric tests that drive MainActivity through setup, pause, resume, destroy, back presses,
 * key events, new intents, results and configuration changes, then check what reaches the app's
 * ReactHostImpl and its current ReactContext. launch builds a fully set-up activity and caches the
 * controller, activity, application and host in fields, so every test calls it before ctx or
 * lastEvent. Calling launch again replaces those fields with a second activity on the same
 * application's host. Assertions read the host's lifecycle state, the context's current activity
 * and the context's emittedEvents list of name and payload pairs.
 */
package com.evmero.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.runtime.ReactHostImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DelegateState;
import unnamed.PermissionListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private MainApplication app;
  private ReactHostImpl host;

  /**
   * Builds, creates, starts and resumes a new MainActivity; a second call leaves the earlier
   * activity alive but no longer held by these fields.
   */
  private void launch() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    app = (MainApplication) activity.getApplication();
    host = (ReactHostImpl) app.getReactHost();
  }

  /**
   * Reads the host's current context on each call rather than caching it, since a reload swaps in
   * a new instance (see devKeys).
   */
  private ReactContext ctx() {
    return host.getCurrentReactContext();
  }

  /** The last device event's name, or with a key, that payload value. */
  private String lastEvent(String key) {
    // Takes the newest pair in emittedEvents; on an empty list the index is -1 and the get throws.
    // With a key, the payload is cast to ReadableMap, so that form only works for events whose
    // payload is a map.
    kotlin.Pair<String, Object> e = ctx().emittedEvents.get(ctx().emittedEvents.size() - 1);
    return key == null ? e.getFirst() : ((ReadableMap) e.getSecond()).getString(key);
  }

  @Test
  public void start() {
    launch();
    // The module registered on the context points back at that same context.
    assertSame(ctx(), ctx().getNativeModule(DawnNativeModule.class).getReactApplicationContext());
    View surface = activity.delegate.state.surface.getView();
    // The surface's view is the first child of the activity's content view.
    assertSame(surface, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    assertEquals(LifecycleState.RESUMED, host.lifecycleStateManager.state);
    assertSame(activity, ctx().getCurrentActivity());
    // Both the context and the application's currentActivityRef hold the resumed activity.
    assertSame(activity, app.currentActivityRef.get());
  }

  @Test
  public void pauseResumeDestroy() {
    launch();
    // Pausing drops the host to BEFORE_RESUME and clears the application's isResumed flag.
    controller.pause();
    assertEquals(LifecycleState.BEFORE_RESUME, host.lifecycleStateManager.state);
    assertFalse(app.isResumed);
    controller.resume();
    assertEquals(LifecycleState.RESUMED, host.lifecycleStateManager.state);
    // A full pause, stop and destroy takes the host to BEFORE_CREATE, clears both current-activity
    // references and leaves no attached surface.
    controller.pause().stop().destroy();
    assertEquals(LifecycleState.BEFORE_CREATE, host.lifecycleStateManager.state);
    assertNull(ctx().getCurrentActivity());
    assertNull(app.currentActivityRef.get());
    assertTrue(host.attachedSurfaces.isEmpty());
    // Pausing an activity other than the host's current one fails the check.
    launch();
    // A second activity set up on the same host becomes its current one, so pausing the first,
    // still held by controller, throws.
    Robolectric.buildActivity(MainActivity.class).setup();
    assertThrows(IllegalStateException.class, () -> controller.pause());
  }

  @Test
  public void back() {
    launch();
    // With the host in place, a back press emits hardwareBackPress and the activity still ends up
    // finishing.
    activity.onBackPressed();
    assertEquals("hardwareBackPress", lastEvent(null));
    assertTrue(activity.isFinishing());
    launch(); // platform back: no host, the API 36 back callback
    // Replacing the delegate state with one built on a null host, then registering backPressHelper
    // on the dispatcher, sends the press down the platform path, which also finishes the activity.
    activity.delegate.state = new DelegateState(activity, null);
    activity.getOnBackPressedDispatcher().addCallback(activity, activity.backPressHelper);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    assertEquals(1, ctx().emittedEvents.size());
  }

  @Test
  public void devKeys() {
    // Set before launch so the application is already debuggable when the activity and host are
    // created.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    launch();
    // Key down 90 and a long press of 4 are both consumed, and afterwards a dialog is showing.
    assertTrue(activity.onKeyDown(90, new KeyEvent(KeyEvent.ACTION_DOWN, 90)));
    assertTrue(activity.onKeyLongPress(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4)));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(activity.onKeyUp(82, new KeyEvent(KeyEvent.ACTION_UP, 82)));
    // One event object is reused for every press of 46, so only the timing of the calls differs
    // between them.
    KeyEvent r = new KeyEvent(KeyEvent.ACTION_UP, 46);
    ReactContext before = ctx();
    // The first press of 46 is not consumed; the second, right after it, is.
    assertFalse(activity.onKeyUp(46, r));
    assertTrue(activity.onKeyUp(46, r));
    // Double R reloads: the host makes a new instance, resumed with the activity.
    assertNotSame(before, ctx());
    assertSame(activity, ctx().getCurrentActivity());
    // The press after a reload is not consumed. Another press 250 ms of looper time later is not
    // consumed either, so two presses that far apart do not form a pair.
    assertFalse(activity.onKeyUp(46, r));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    assertFalse(activity.onKeyUp(46, r));
  }

  @Test
  public void deepLinksAndNewIntents() {
    launch();
    // Collects every intent the context forwards to its activity event listeners.
    List<Intent> seen = new ArrayList<>();
    ctx().addActivityEventListener(new BaseActivityEventListener() {
      @Override
      public void onNewIntent(Intent intent) {
        seen.add(intent);
      }
    });
    // A VIEW intent emits an event whose url payload is the intent's URI string, unchanged.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bridge://join?room=7")));
    assertEquals("bridge://join?room=7", lastEvent("url"));
    // A MAIN intent still reaches the listener, making two intents seen, but emits no event, so
    // one event remains.
    controller.newIntent(new Intent(Intent.ACTION_MAIN));
    assertEquals(2, seen.size());
    assertEquals(1, ctx().emittedEvents.size());
  }

  @Test
  public void activityAndPermissionResults() {
    launch();
    DawnNativeModule module = ctx().getNativeModule(DawnNativeModule.class);
    List<Object> got = new ArrayList<>();
    // Only resolve records anything, so a rejection would leave got unchanged and fail the list
    // check.
    module.picker = new Promise() {
      public void resolve(Object value) { got.add("resolved " + value); }
      public void reject(String code, String message) { }
      public void reject(String code, String message, Throwable e) { }
    };
    // A result for request 6101 with result code 0 and no data resolves the picker promise with
    // null.
    activity.onActivityResult(6101, 0, null);
    assertEquals(List.of("resolved null"), got);
    PermissionListener listener = (code, permissions, results) -> got.add(code);
    activity.delegate.permissionListener = listener;
    // While the activity is resumed, the result is delivered at once and the listener field is
    // cleared afterwards.
    activity.onRequestPermissionsResult(1, null, null);
    assertNull(activity.delegate.permissionListener);
    activity.delegate.permissionListener = listener;
    // While paused, the result for request 2 is held: got gains nothing until resume delivers it.
    controller.pause();
    activity.onRequestPermissionsResult(2, null, null);
    assertEquals(List.of("resolved null", 1), got);
    controller.resume();
    assertEquals(List.of("resolved null", 1, 2), got);
  }

  @Test
  public void configFocusAndLeaveHint() {
    launch();
    View surface = activity.delegate.state.surface.getView();
    // Idling first lets pending layout finish, so the later isLayoutRequested check reflects only
    // the configuration change.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(surface.isLayoutRequested());
    RuntimeEnvironment.setFontScale(2f);
    RuntimeEnvironment.setQualifiers("+night");
    // Doubling the font scale and switching to night mode makes the surface request layout and
    // emits an event whose colorScheme is dark.
    controller.configurationChange();
    assertTrue(surface.isLayoutRequested());
    assertEquals("dark", lastEvent("colorScheme"));
    activity.onWindowFocusChanged(false);
    controller.userLeaving();
    // Focus loss and the user-leaving hint reach the host in that order, as recorded in hostCalls.
    assertEquals(List.of("onWindowFocusChange(false)", "onUserLeaveHint"), ctx().hostCalls);
  }
}
