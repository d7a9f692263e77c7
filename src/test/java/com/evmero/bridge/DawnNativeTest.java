/*
 * Calls each DawnNative method on the module registered by the started MainActivity's React host
 * and checks what it resolves and which intents, preferences or static state it leaves. P turns a
 * promise into a future that idles the main looper before waiting up to 10 s, so results posted to
 * the main thread can arrive. Calls that start an activity for a result are answered through
 * answer, which checks the request code (6101 pick, 6102 save, 6103 recording) and delivers the
 * result to the activity. reset clears the BridgeService and TunnelEngine statics after each test
 * so no test sees another's state.
 */
package com.evmero.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.util.Base64;
import android.view.*;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.runtime.ReactHostImpl;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

import unnamed.FontRegistry;
import unnamed.OverlayController;
import unnamed.PeerInfo;
import unnamed.TunnelEngine;

/** DawnNative's calls on the module the started app registered, as JS reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DawnNativeTest {
  ActivityController<MainActivity> controller;
  Application app;
  DawnNativeModule m;

  /** A JS promise: the value, or "CODE:message" when rejected. */
  static class P extends CompletableFuture<Object> implements Promise {
    /**
     * A rejection completes the future normally with code and message joined by a colon, so code()
     * can split off the code.
     */
    public void resolve(Object v) { complete(v); }
    public void reject(String c, String msg) { complete(c + ":" + msg); }
    public void reject(String c, String msg, Throwable t) { complete(c + ":" + msg); }
    Object v() throws Exception {
      // Idling first runs posted main-thread work; a promise still pending after 10 s makes get
      // throw a TimeoutException.
      shadowOf(Looper.getMainLooper()).idle();
      return get(10, TimeUnit.SECONDS);
    }
  }

  @Before
  public void launch() {
    // Runs MainActivity through its whole setup, then takes the module from the app's current
    // React context.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    app = controller.get().getApplication();
    m = ((ReactHostImpl) ((MainApplication) app).getReactHost()).getCurrentReactContext().getNativeModule(DawnNativeModule.class);
  }

  @After
  public void reset() {
    // These statics outlive a test; without clearing them, one test's mode, log or peers would
    // show up in the next.
    BridgeService.instance = null;
    BridgeService.state = "idle";
    BridgeService.logLines.clear();
    TunnelEngine.peers = List.of();
  }

  Object invoke(String method, String payload) throws Exception {
    P p = new P();
    m.invoke(method, payload, p);
    return p.v();
  }

  boolean ok(String method, String payload) throws Exception {
    // Reads the ok flag of the JSON text the call resolves; a rejection's CODE:message text is not
    // JSON and makes this throw.
    return new JSONObject((String) invoke(method, payload)).getBoolean("ok");
  }

  /**
   * The preferences file named da, where the module saves the accent, overlay and service flags
   * these tests read.
   */
  SharedPreferences da() { return app.getSharedPreferences("da", 0); }

  /**
   * Each call consumes the next started intent, or gives null when none is left.
   */
  Intent service() { return shadowOf(app).getNextStartedService(); }

  Intent started() { return shadowOf(app).getNextStartedActivity(); }

  static String str(Intent i, String... keys) {
    String s = "";
    // Joins the extras in key order with spaces; a missing extra appears as null, as in the join
    // case.
    for (String k : keys) s += i.getExtras().get(k) + " ";
    return s.trim();
  }

  void install(String pkg) {
    // Registers a launcher activity for pkg so a launch intent for that package resolves to it.
    ResolveInfo ri = new ResolveInfo();
    ri.activityInfo = new ActivityInfo();
    ri.activityInfo.packageName = ri.activityInfo.name = pkg;
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
  }

  String uri(String name, byte[] data) throws Exception {
    // Writes data to a cache file and returns its file URI as a string.
    return Uri.fromFile(Files.write(new File(app.getCacheDir(), name).toPath(), data).toFile()) + "";
  }

  /** Answers the activity started for a result (-1 OK, 0 cancelled) as Android delivers it. */
  Intent answer(int code, int result, Intent data) {
    // Fails unless the next activity started for a result used the expected request code; the
    // returned intent is the one the module sent.
    ShadowActivity.IntentForResult r = shadowOf(controller.get()).getNextStartedActivityForResult();
    assertEquals(code, r.requestCode);
    shadowOf(controller.get()).receiveResult(r.intent, result, data);
    return r.intent;
  }

  /**
   * toHashMap gives numbers as doubles, so sizes below are compared as 5.0 and 7.0.
   */
  static Map<String, Object> map(P p) throws Exception { return ((ReadableMap) p.v()).toHashMap(); }

  static String code(P p) throws Exception { return ((String) p.v()).split(":")[0]; }

  @Test
  public void state() throws Exception {
    // With state host, two log lines and one guest peer, the JSON reports mode host, not
    // recording, status as the last line second, a null maxPlayers, version 1.0 and both flags
    // false.
    BridgeService.state = "host";
    BridgeService.log("first");
    BridgeService.log("second");
    TunnelEngine.peers = List.of(new PeerInfo(2, "G", "GG", "guest"));
    JSONObject s = new JSONObject((String) invoke("state", "{}"));
    assertEquals("host false second null 1.0 false false", s.get("mode") + " " + s.get("recording") + " "
        + s.get("status") + " " + s.get("maxPlayers") + " " + s.get("version") + " " + s.get("overlayEnabled") + " "
        + s.get("batteryExempt"));
    assertEquals("guest", s.getJSONArray("peers").getJSONObject(0).get("role"));
    // Each log entry ends with two spaces and then the message, after whatever prefix log adds.
    assertTrue(s.getJSONArray("log").getString(0).endsWith("  second"));
  }

  @Test
  public void hostJoinStop() throws Exception {
    // Payloads may use single quotes, which org.json's parser accepts.
    assertTrue(ok("host", "{'url':'wss://r','room':'R1','token':'t','world':'W','host':'H','identifier':'i',"
        + "'port':19133,'voice':true}"));
    Intent i = service();
    assertEquals(BridgeService.class.getName(), i.getComponent().getClassName());
    // Every option travels as an extra of the service intent.
    assertEquals("host wss://r R1 t W H i 19133 true",
        str(i, "mode", "url", "room", "token", "world", "host", "identifier", "port", "voice"));
    ok("join", "{'room':'R2'}");
    // A join without url, port or voice gets a null url, port 19132 and voice false.
    assertEquals("join null R2 19132 false", str(service(), "mode", "url", "room", "port", "voice"));
    // stop clears the saved active flag and stops BridgeService.
    da().edit().putBoolean("service_active", true).commit();
    assertTrue(ok("stop", "{}"));
    assertFalse(da().getBoolean("service_active", true));
    assertEquals(BridgeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void kick() throws Exception {
    // A service whose engine's stdin is captured in memory is made the static instance the module
    // reaches.
    BridgeService svc = Robolectric.buildService(BridgeService.class).get();
    svc.connection = new TunnelEngine(svc, "host", "R", "wss://r", null);
    ByteArrayOutputStream stdin = new ByteArrayOutputStream();
    svc.connection.stdinWriter = new OutputStreamWriter(stdin);
    BridgeService.instance = svc;
    // A numeric peer id is written to the engine's stdin as one kick line; a non-numeric id is
    // refused and writes nothing.
    assertTrue(ok("kick", "{'peerId':2}"));
    assertFalse(ok("kick", "{'peerId':'x'}"));
    assertEquals("kick 2\n", stdin.toString());
  }

  @Test
  public void setAccent() throws Exception {
    // The accent is trimmed before it is checked; a # hex colour is saved, the name red is refused
    // and the earlier value stays.
    assertTrue(ok("setAccent", "{'accent':' #1a2B3c '}"));
    assertFalse(ok("setAccent", "{'accent':'red'}"));
    assertEquals("#1a2B3c", da().getString("accent", null));
  }

  @Test
  public void games() throws Exception {
    // An installed launcher package is reported by its game name, and launching that name starts
    // the package.
    install("com.roblox.client");
    assertEquals("[\"roblox\"]", invoke("installedGames", "{}"));
    assertTrue(ok("launchGame", "{'game':'roblox'}"));
    assertEquals("com.roblox.client", started().getComponent().getPackageName());
    // Two other game names fail to launch here.
    assertFalse(ok("launchGame", "{'game':'tetris'}") || ok("launchGame", "{'game':'among-us'}"));
    // The dedicated launch refuses without overlay permission, opens the overlay settings instead
    // and starts no service.
    install("com.mojang.minecraftpe");
    assertFalse(ok("launchMinecraft", "{}"));
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
    assertNull(service());
    // With permission it starts the detect service with room - and then starts the game.
    ShadowSettings.setCanDrawOverlays(true);
    assertTrue(ok("launchMinecraft", "{}"));
    assertEquals("detect -", str(service(), "mode", "room"));
    assertEquals("com.mojang.minecraftpe", started().getComponent().getPackageName());
  }

  @Test
  public void openExternal() throws Exception {
    // The sign-in address is opened, but the same path with user info before the host is refused
    // and starts nothing.
    String url = "https://accounts.google.com/o/oauth2/v2/auth?client_id=x";
    assertTrue(ok("openExternal", "{'url':'" + url + "'}"));
    assertEquals(url, started().getDataString());
    assertFalse(ok("openExternal", "{'url':'https://evil@accounts.google.com/o/oauth2/v2/auth'}"));
    assertNull(started());
  }

  @Test
  public void batteryAndOverlay() throws Exception {
    // Battery settings open the request to ignore optimisations for this package.
    ok("openBatterySettings", "{}");
    Intent b = started();
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + " package:com.evmero.bridge",
        b.getAction() + " " + b.getDataString());
    // Enabling the overlay without permission reports permissionRequired and opens the overlay
    // settings.
    assertTrue(new JSONObject((String) invoke("setOverlay", "{'enabled':true}")).getBoolean("permissionRequired"));
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
    // Disabling it saves overlay_enabled as false.
    assertTrue(ok("setOverlay", "{'enabled':false}"));
    assertFalse(da().getBoolean("overlay_enabled", true));
    // closeOverlay clears the view of a separately built controller that has shown itself.
    OverlayController overlay = new OverlayController(Robolectric.buildService(BridgeService.class).get());
    overlay.show();
    ok("closeOverlay", "{}");
    assertNull(overlay.view);
  }

  @Test
  public void invokeRejects() throws Exception {
    // Unknown methods and unparsable payloads both reject with the NATIVE_REQUEST code.
    assertEquals("NATIVE_REQUEST:지원하지 않는 요청", invoke("nope", "{}"));
    assertTrue(((String) invoke("state", "not json")).startsWith("NATIVE_REQUEST:"));
  }

  ShadowDownloadManager.ShadowRequest request(P p) throws Exception {
    // The promise resolves the download id as a double; it is cast to long to look up the queued
    // request.
    return shadowOf(shadowOf((DownloadManager) app.getSystemService("download")).getRequest((long) (double) p.v()));
  }

  @Test
  public void download() throws Exception {
    P p = new P();
    m.download("https://x.test/f.zip", "a/b:c.zip", "tok", p);
    // Slashes and colons in the file name become underscores.
    assertEquals("a_b_c.zip", request(p).getDestination().getLastPathSegment());
    // A token is sent as a bearer Authorization header.
    assertEquals("[Pair{Authorization Bearer tok}]", request(p).getRequestHeaders().toString());
    // An empty token adds no header.
    m.download("http://x.test/g", "g", "", p = new P());
    assertEquals("[]", request(p).getRequestHeaders().toString());
    // A token is never sent over plain http.
    m.download("http://x.test/f", "f", "tok", p = new P());
    assertEquals("DOWNLOAD_FAILED", code(p));
    // A non-http scheme fails too.
    m.download("ftp://x.test/f", "f", "", p = new P());
    assertEquals("DOWNLOAD_FAILED", code(p));
  }

  @Test
  public void pickFile() throws Exception {
    // The picked document resolves with the name and size this cursor gives.
    RoboCursor docs = new RoboCursor();
    docs.setColumnNames(List.of("_display_name", "_size"));
    docs.setResults(new Object[][]{{"notes.txt", 5L}});
    shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://docs/1"), docs);
    P p = new P(), busy = new P();
    // A second pick while one is still pending is rejected BUSY.
    m.pickFile("text/plain", p);
    m.pickFile("*/*", busy);
    assertEquals("BUSY", code(busy));
    // The picker is an open-document request for the given type; the result's type is
    // application/octet-stream even though text/plain was asked.
    Intent asked = answer(6101, -1, new Intent().setData(Uri.parse("content://docs/1")));
    assertEquals(Intent.ACTION_OPEN_DOCUMENT + " text/plain", asked.getAction() + " " + asked.getType());
    assertEquals(Map.of("size", 5.0, "name", "notes.txt", "type", "application/octet-stream",
        "uri", "content://docs/1"), map(p));
    // A cancelled pick resolves null.
    m.pickFile("*/*", p = new P());
    answer(6101, 0, null);
    assertNull(p.v());
    // With the activity destroyed, picking rejects NO_ACTIVITY.
    controller.pause().stop().destroy();
    m.pickFile("*/*", p = new P());
    assertEquals("NO_ACTIVITY", code(p));
  }

  @Test
  public void saveFileAndMedia() throws Exception {
    Uri dest = Uri.parse("content://docs/out");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Bytes written to dest are captured in out.
    shadowOf(app.getContentResolver()).registerOutputStream(dest, out);
    P p = new P();
    m.saveFile("n.txt", "text/plain", "héllo", p);
    // The save dialog gets the file name as its title, and the text is written as UTF-8.
    assertEquals("n.txt", answer(6102, -1, new Intent().setData(dest)).getStringExtra(Intent.EXTRA_TITLE));
    assertEquals(true, p.v());
    assertEquals("héllo", out.toString("UTF-8"));
    out.reset();
    // saveMedia copies a file's bytes to the chosen document.
    m.saveMedia(uri("src", new byte[]{1, 2, 3}), "m.bin", "application/octet-stream", p = new P());
    answer(6102, -1, new Intent().setData(dest));
    assertEquals(true, p.v());
    assertArrayEquals(new byte[]{1, 2, 3}, out.toByteArray());
    // Cancelling the save resolves false.
    m.saveFile("n.txt", "text/plain", "x", p = new P());
    answer(6102, 0, null);
    assertEquals(false, p.v());
  }

  @Test
  public void readFile() throws Exception {
    P p = new P();
    m.readFile(uri("r.txt", "hi".getBytes()), p);
    // A small file resolves with both its text and base64 forms.
    assertEquals(Map.of("text", "hi", "base64", "aGk="), map(p));
    // A file one byte over 12 MiB fails to read.
    m.readFile(uri("big", new byte[12 * 1024 * 1024 + 1]), p = new P());
    assertEquals("READ_FAILED", code(p));
  }

  @Test
  public void store() {
    // Stored items appear in the preferences constant as a JSON object, and removing the key
    // leaves it empty.
    m.setItem("k", "v");
    assertEquals("{\"k\":\"v\"}", m.getConstants().get("preferences"));
    m.removeItem("k");
    assertEquals("{}", m.getConstants().get("preferences"));
  }

  @Test
  public void systemBars() {
    Window w = controller.get().getWindow();
    int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
    // An invalid colour is ignored as a whole, so after #112233 light and then nope dark, the bars
    // keep that colour made opaque and both light flags stay set.
    m.setSystemBars("#112233", true);
    m.setSystemBars("nope", false);
    assertEquals(0xff112233, w.getStatusBarColor());
    assertEquals(0xff112233, w.getNavigationBarColor());
    assertEquals(light, w.getDecorView().getSystemUiVisibility() & light);
    // A valid dark call clears both light flags.
    m.setSystemBars("#000000", false);
    assertEquals(0, w.getDecorView().getSystemUiVisibility() & light);
  }

  @Test
  public void recording() throws Exception {
    P p = new P();
    m.startRecording(p);
    // Refusing consent resolves false.
    answer(6103, 0, null);
    assertEquals(false, p.v());
    // The consent data carries the system's projection token; a local stand-in answers its calls.
    Binder token = new Binder() {
      public IInterface queryLocalInterface(String d) {
        // Every boolean call on the projection answers true, asBinder returns this binder, and
        // anything else returns null.
        return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IMediaProjection.class},
            (o, x, a) -> x.getName().equals("asBinder") ? this
                : x.getReturnType() == boolean.class ? (Object) true : null);
      }
    };
    m.startRecording(p = new P());
    // Consent passes the token in the extra under which the platform carries the media projection.
    answer(6103, -1, new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token));
    // Consent starts ScreenRecorderService, which is created and started by hand here.
    Intent start = service();
    assertEquals(ScreenRecorderService.class.getName(), start.getComponent().getClassName());
    Robolectric.buildService(ScreenRecorderService.class, start).create().startCommand(0, 1); // records
    assertEquals(true, p.v());
    assertTrue(new JSONObject((String) invoke("state", "{}")).getBoolean("recording"));
    // A second start while recording rejects BUSY.
    m.startRecording(p = new P());
    assertEquals("BUSY", code(p));
    // The recording is written into the cache directory.
    File mp4 = ScreenRecorderService.instance.outputFile;
    assertEquals(app.getCacheDir(), mp4.getParentFile());
    Files.write(mp4.toPath(), new byte[7]); // no encoder here: the bytes it would write
    // Stopping resolves the file as video/mp4 with its size.
    m.stopRecording(p = new P());
    assertEquals(Map.of("size", 7.0, "name", mp4.getName(), "type", "video/mp4", "uri", Uri.fromFile(mp4) + ""),
        map(p));
    // Stopping again with no recording rejects RECORD_FAILED.
    m.stopRecording(p = new P());
    assertEquals("RECORD_FAILED", code(p));
  }

  @Test
  public void fonts() throws Exception {
    P p = new P();
    // Before any install, fontData resolves an empty string.
    m.fontData(p);
    assertEquals("", p.v());
    // A data URL is stored as given and returned as is by fontData.
    String url = "data:font/ttf;base64,AAEAAAk=";
    m.installFont(url, p = new P());
    assertEquals(true, p.v());
    m.fontData(p = new P());
    assertEquals(url, p.v());
    // Building a new module registers the saved font again under Dawn Custom after the registry is
    // cleared.
    FontRegistry.instance.fonts.clear();
    new DawnNativeModule(m.context);
    assertNotNull(FontRegistry.instance.fonts.get("Dawn Custom"));
    // A file URI is read and stored as a ttf data URL of its bytes.
    m.installFont(uri("f.ttf", new byte[]{7, 7}), p = new P());
    assertEquals(true, p.v());
    m.fontData(p = new P());
    assertEquals("data:font/ttf;base64,Bwc=", p.v());
  }

  @Test
  public void cropImage() throws Exception {
    // A 3400x20 JPEG whose EXIF orientation 6 turns it upright to 20x3400.
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(3400, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    byte[] exif = {-1, -40, -1, -31, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12,
        0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    all.write(exif);
    all.write(jpeg.toByteArray(), 2, jpeg.size() - 2);
    P p = new P();
    // A crop reaching outside the image is accepted and resolves a JPEG data URL; the image is
    // decoded after the 23-character prefix and checked at 7x1600.
    m.cropImage(uri("e.jpg", all.toByteArray()), 5, -3, 100, 5000, p);
    String url = (String) p.v();
    assertTrue(url, url.startsWith("data:image/jpeg;base64,"));
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.decode(url.substring(23), 0)));
    assertEquals("7x1600", img.getWidth() + "x" + img.getHeight());
  }
}
