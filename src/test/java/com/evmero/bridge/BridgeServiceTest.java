/*
 * Drives the bridge service end to end under Robolectric. Each test calls the native module's
 * invoke as JavaScript would, takes the service intent the module started, and hands it to a new
 * BridgeService through deliver. Progress is read back through the module's state call, which
 * waitFor polls while idling the main looper, and through BridgeService's static log lines and
 * state. Every service built is kept in services so tearDown can destroy it and check that the
 * shared state is back to idle. setUp clears the log and starts MainActivity first, because the
 * module is taken from that app's React context.
 */
package com.evmero.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.runtime.ReactHostImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.VoiceChat;

/** The bridge: the module or startGame sends the intent, the service runs the tunnel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BridgeServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Each controller built by deliver, so tearDown destroys them all; a test that destroys one
   * early removes it first so it is not destroyed twice.
   */
  private final List<ServiceController<BridgeService>> services = new ArrayList<>();
  private DawnNativeModule module;

  @Before
  public void setUp() {
    // Points the native library directory at the stubs folder; stopAndRestart switches it to
    // target and then gets the engine-not-found log, so the service looks here for the tunnel
    // engine.
    app.getApplicationInfo().nativeLibraryDir = new File("stubs").getAbsolutePath();
    // The log is static, so lines from an earlier test would otherwise satisfy waitFor and
    // logCount.
    BridgeService.logLines.clear();
    // The module is the one registered in the React context of the app the activity starts, as
    // JavaScript reaches it.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    module = ((ReactHostImpl) ((MainApplication) activity.getApplication()).getReactHost()).getCurrentReactContext().getNativeModule(DawnNativeModule.class);
  }

  @After
  public void tearDown() {
    for (ServiceController<BridgeService> c : services) c.destroy();
    // Destroying every service must bring the static state back to idle, or the next test would
    // start from a leftover mode.
    assertEquals("idle", BridgeService.state);
  }

  private String invoke(String method, String payload) {
    // The callback writes into this array; idling the main looper below lets a posted resolve or
    // reject land before it is read.
    String[] out = new String[1];
    module.invoke(method, payload, new Promise() {
      public void resolve(Object value) { out[0] = String.valueOf(value); }
      // A rejection yields only its code, so a caller sees the code where a value would be.
      public void reject(String code, String message) { out[0] = code; }
      public void reject(String code, String message, Throwable e) { out[0] = code; }
    });
    shadowOf(Looper.getMainLooper()).idle();
    return out[0];
  }

  /** Delivers the intent to a new service, as the system does. */
  private BridgeService deliver(Intent intent) {
    // create only runs onCreate, so onStartCommand is called by hand with start id 1 to deliver
    // the intent.
    ServiceController<BridgeService> c = Robolectric.buildService(BridgeService.class, intent).create();
    services.add(c);
    c.get().onStartCommand(intent, 0, 1);
    return c.get();
  }

  private BridgeService start(String method, String payload) {
    invoke(method, payload);
    // Takes the service intent the invoke call just started and delivers it.
    return deliver(shadowOf(app).getNextStartedService());
  }

  /** Polls `invoke state` (idling the main looper) until it holds text, for at most 5 s. */
  private JSONObject waitFor(String text) throws Exception {
    String s = null;
    // Polls every 20 ms; after 5000 ms it fails, naming the last state text it saw.
    for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      s = invoke("state", "{}");
      // Escaped slashes are turned back into plain ones so URLs in the state JSON match the text;
      // the state is then fetched again for the returned object.
      if (s.replace("\\/", "/").contains(text)) return new JSONObject(invoke("state", "{}"));
    }
    throw new AssertionError("no " + text + " in " + s);
  }

  private long logCount(String text) {
    // Counts matching lines, so a test can check that a warning was logged exactly once.
    return new ArrayList<String>(BridgeService.logLines).stream().filter(l -> l.contains(text)).count();
  }

  private List<View> windows() {
    // The views added through the window manager, which is where the bubble and prompt overlays
    // show up.
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews();
  }

  private long bubbles() {
    // The bubble is the ImageView among the windows; the prompt is a LinearLayout.
    return windows().stream().filter(v -> v instanceof ImageView).count();
  }

  private Intent action(BridgeService s, int i) {
    // Action 0 of the foreground notification opens MainActivity and action 1 carries the STOP
    // action, as hostWatch checks; this returns the intent inside the action's PendingIntent.
    Notification n = shadowOf(s).getLastForegroundNotification();
    return shadowOf(n.actions[i].actionIntent).getSavedIntent();
  }

  @Test
  public void hostWatch() throws Exception {
    // Room watch makes the tunnel run in watch mode, as the next line expects; port 19133 replaces
    // the default 19132 seen in DawnNativeTest.
    BridgeService s = start("host", "{\"url\":\"wss://relay.test/ws\",\"room\":\"watch\",\"port\":19133}");
    waitFor("stub tunnel watch watch relay=wss://relay.test/ws");
    assertEquals("watch", waitFor("\"peers\":[{").getJSONArray("peers").getJSONObject(0).getString("role"));
    assertEquals("host", BridgeService.state);
    assertEquals(new ComponentName(app, MainActivity.class), action(s, 0).getComponent());
    assertEquals("com.evmero.bridge.STOP", action(s, 1).getAction());
    // Hosting holds both a multicast lock and a wake lock while it runs.
    assertTrue(s.multicastLock.isHeld());
    assertTrue(s.wakeLock.isHeld());
    // The start settings are saved, which lets a later restart with a null intent resume them, as
    // stopAndRestart shows.
    assertEquals("watch", s.getPrefs().getString("room", null));
    assertEquals(19133, s.getPrefs().getInt("port", 0));
    assertTrue(s.getPrefs().getBoolean("service_active", false));
    for (int i = 0; i < 300; i++) BridgeService.log("line " + i);
    assertEquals(200, BridgeService.logLines.size());
    assertTrue(((String) BridgeService.logLines.get(0)).endsWith("line 100"));
  }

  @Test
  public void join() throws Exception {
    start("join", "{\"url\":\"wss://relay.test/ws\",\"room\":\"r7\"}");
    waitFor("stub tunnel guest r7 relay=wss://relay.test/ws");
    // The tunnel prints its own id after that line, so it is waited for too.
    waitFor("\"self\":2");
    // The static state names the mode the service was started with.
    assertEquals("join", BridgeService.state);
  }

  @Test
  public void detectPrompt() throws Exception {
    // Registers a launcher activity for the game package so launchGame can resolve and start it.
    ComponentName game = new ComponentName("com.mojang.minecraftpe", "Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    // Overlays are allowed while launchGame runs so it starts the detect service, then refused
    // before delivery so the service meets the missing permission.
    ShadowSettings.setCanDrawOverlays(true);
    assertEquals("{\"ok\":true}", invoke("launchGame", "{\"game\":\"minecraft\"}"));
    Intent detect = shadowOf(app).getNextStartedService();
    ShadowSettings.setCanDrawOverlays(false);
    BridgeService s = deliver(detect);
    // The missing-overlay warning is logged exactly once and the service stays in detect.
    waitFor("다른 앱 위에 표시 권한이 없어");
    assertEquals(1, logCount("다른 앱 위에 표시 권한이 없어"));
    assertEquals("detect", BridgeService.state);
    // Allowed again so the prompt window can be added.
    ShadowSettings.setCanDrawOverlays(true);
    // Button 0 is the later button: it removes the prompt window and leaves detect running.
    TextView later = (TextView) promptButton(s, detect, 0);
    assertEquals("나중에", later.getText().toString());
    later.performClick();
    assertFalse(windows().stream().anyMatch(v -> v instanceof LinearLayout));
    assertEquals("detect", BridgeService.state);
    // Button 1 starts another service intent, delivered here by hand with start id 4; the service
    // then hosts a room named PUBLIC.
    promptButton(s, detect, 1).performClick();
    s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
    waitFor("stub tunnel host PUBLIC relay=wss://relay.example");
    assertEquals("host", BridgeService.state);
    // A further detect intent on a hosting service returns START_STICKY and keeps the same
    // connection and host state, so the running engine is not restarted.
    Object engine = s.connection;
    assertEquals(Service.START_STICKY, s.onStartCommand(detect, 0, 5));
    assertSame(engine, s.connection);
    assertEquals("host", BridgeService.state);
  }

  /** Restarts detect on s until the tunnel's world opens the prompt; returns its button i. */
  private View promptButton(BridgeService s, Intent detect, int i) throws Exception {
    // Cleared so waitFor only sees the world name logged after this restart.
    BridgeService.logLines.clear();
    // Start id 2 restarts detect on the same service.
    s.onStartCommand(detect, 0, 2);
    waitFor("Stub World");
    // Waits up to 5 s for the worker's overlay view to appear, idling the main looper each pass so
    // posted work can run.
    for (long end = System.currentTimeMillis() + 5000; s.worker == null || s.worker.overlayView == null; Thread.sleep(20)) {
      assertTrue(System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Child 1 of the prompt holds the world name and child 3 the row of buttons; i picks a button
    // in that row.
    LinearLayout prompt = (LinearLayout) s.worker.overlayView;
    assertTrue(windows().contains(prompt));
    assertEquals("Stub World", ((TextView) prompt.getChildAt(1)).getText().toString());
    return ((ViewGroup) prompt.getChildAt(3)).getChildAt(i);
  }

  @Test
  public void status() throws Exception {
    BridgeService s = start("host", "{\"url\":\"wss://relay.test/ws\",\"room\":\"r1\"}");
    // The tunnel reports its world, host, game version, player counts and its own peer id 1, with
    // two peers listed.
    JSONObject st = waitFor("\"peers\":[{");
    assertEquals("Stub World", st.getString("world"));
    assertEquals("Stub Host", st.getString("host"));
    assertEquals("1.21.0", st.getString("gameVersion"));
    assertEquals(2, st.getInt("players"));
    assertEquals(8, st.getInt("maxPlayers"));
    assertEquals(1, st.getInt("self"));
    assertEquals(2, st.getJSONArray("peers").length());
    // The peer id is given as a string here; DawnNativeTest shows a number works too and a
    // non-numeric id fails.
    assertEquals("{\"ok\":true}", invoke("kick", "{\"peerId\":\"2\"}"));
    // After the kick the tunnel logs it, and both the peer list and the player count fall to one.
    st = waitFor("kicked 2");
    assertEquals(1, st.getJSONArray("peers").length());
    assertEquals(1, st.getInt("players"));
    // Killing the engine process makes the service log the engine's exit with its exit code.
    s.connection.process.destroy();
    waitFor("터널 엔진 종료 (코드 ");
  }

  @Test
  public void stopAndRestart() throws Exception {
    // The relay passed here is not the one the tunnel is expected to start with; the next line
    // gives the relay the service actually uses.
    BridgeService s = start("host", "{\"url\":\"wss://Relay-Old.example/ws//\",\"room\":\"r5\"}");
    waitFor("stub tunnel host r5 relay=wss://relay.example/ws");
    // Destroys the first service and drops it from services so tearDown does not destroy it again.
    services.remove(0).destroy();
    BridgeService.logLines.clear();
    // A null intent, as Android delivers when it restarts a sticky service, makes the new service
    // start the same room from the saved settings.
    BridgeService restarted = deliver(null);
    waitFor("stub tunnel host r5 relay=wss://relay.example/ws");
    // Delivering the notification's stop action returns START_NOT_STICKY, stops the service and
    // clears the saved active flag.
    assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(action(restarted, 1), 0, 2));
    assertTrue(shadowOf(restarted).isStoppedBySelf());
    assertFalse(restarted.getPrefs().getBoolean("service_active", true));
    services.remove(0).destroy();
    // With the flag cleared, a null-intent restart stops at once and creates no connection.
    BridgeService again = deliver(null);
    assertTrue(shadowOf(again).isStoppedBySelf());
    assertNull(again.connection);
    // With the library directory pointed at target the engine is not found: the service logs that
    // once, stops itself and leaves the active flag false.
    app.getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
    BridgeService missing = start("join", "{\"url\":\"wss://relay.test/ws\"}");
    assertTrue(shadowOf(missing).isStoppedBySelf());
    assertEquals(1, logCount("터널 엔진을 찾을 수 없음"));
    assertFalse(missing.getPrefs().getBoolean("service_active", true));
  }

  @Test
  public void overlayBubble() throws Exception {
    ShadowSettings.setCanDrawOverlays(true);
    // The accent set before the service starts tints the bubble; 0xFF112233 is #112233 made
    // opaque.
    invoke("setAccent", "{\"accent\":\"#112233\"}");
    BridgeService s = start("host", "{\"url\":\"wss://relay.test/ws\"}");
    ImageView bubble = (ImageView) s.overlayView.view;
    assertTrue(windows().contains(bubble));
    assertEquals(0xFF112233, bubble.getImageTintList().getDefaultColor());
    // Turning the overlay off removes the bubble window and clears the service's overlay view.
    invoke("setOverlay", "{\"enabled\":false}");
    assertFalse(windows().contains(bubble));
    assertNull(s.overlayView);
    invoke("setOverlay", "{\"enabled\":true}");
    // Turning it back on adds exactly one bubble.
    assertEquals(1, bubbles());
    // With the permission withdrawn, an accent change removes the bubble rather than redrawing it,
    // and two changes still log the permission hint once.
    ShadowSettings.setCanDrawOverlays(false);
    invoke("setAccent", "{\"accent\":\"#445566\"}");
    invoke("setAccent", "{\"accent\":\"#445566\"}");
    assertEquals(0, bubbles());
    assertEquals(1, logCount("다른 앱 위에 표시\" 권한을 허용하세요"));
  }

  @Test
  public void voice() throws Exception {
    // The voice option creates a running VoiceChat and is saved; destroying the service stops it.
    BridgeService s = start("host", "{\"url\":\"wss://relay.test/ws\",\"voice\":true}");
    VoiceChat voice = s.voiceChat;
    assertFalse(voice.stopped);
    assertTrue(s.getPrefs().getBoolean("voice", false));
    services.remove(0).destroy();
    assertTrue(voice.stopped);
  }
}
