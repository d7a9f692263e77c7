/*
 * Runs a foreground service that keeps one bridge engine alive in detect, host or join mode and
 * survives restarts by saving its launch settings. onStartCommand handles the notification's stop
 * action, rebuilds the launch intent from preferences when restarted without extras, tears down
 * any previous engine, posts the ongoing notification, takes multicast and wake locks, then starts
 * a TunnelEngine for the requested mode. updateOverlay shows or removes the floating overlay from
 * the preference, the overlay permission and the static state. The static state, lastLogMessage,
 * instance and logLines fields are written by log() and the lifecycle methods; onDestroy repeats
 * the teardown and resets them to idle.
 */
package com.evmero.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import unnamed.DetectCallback;
import unnamed.NotificationHelper;
import unnamed.OverlayController;
import unnamed.PlayerHolder;
import unnamed.PrefsLoader;
import unnamed.TunnelEngine;
import unnamed.VoiceChat;

// 마인크래프트 LAN 브릿지를 host / join / detect 모드로 유지하는 포그라운드 서비스.
public final class BridgeService extends Service {
  /**
   * Closed and set to null before a new engine starts and again in onDestroy.
   */
  public PlayerHolder worker;
  /**
   * The running engine; teardown marks it stopped, closes its stdin writer and destroys its
   * process.
   */
  public TunnelEngine connection;
  public VoiceChat voiceChat;
  public PowerManager.WakeLock wakeLock;
  public WifiManager.MulticastLock multicastLock;
  /**
   * Resolved on the first getPrefs() call, which casts the loaded value to SharedPreferences.
   */
  public final Lazy prefs = LazyKt.lazy(new PrefsLoader(1, this));
  public OverlayController overlayView;
  /**
   * Keeps the overlay permission hint to one log line per service object.
   */
  public boolean overlayWarned;

  /**
   * log() also locks on this list so that adding a line and trimming to 200 happen together.
   */
  public static final List logLines = Collections.synchronizedList(new ArrayList());
  /**
   * Set in onStartCommand before an engine starts, and cleared in onDestroy.
   */
  public static volatile BridgeService instance;
  /**
   * Holds "idle", "detect", "host" or "join" as set in this class; onStartCommand reads it to
   * leave a running join or host bridge alone.
   */
  public static volatile String state = "idle";
  public static volatile String lastLogMessage = "idle";
  public static final String TAG = "DawnArcade";

  public final SharedPreferences getPrefs() {
    return (SharedPreferences)this.prefs.getValue();
  }

  @Override
  public final IBinder onBind(Intent intent) { return null; }

  @Override
  public final void onDestroy() {
    // Close errors are swallowed so the rest of the teardown still runs.
    TunnelEngine engine = this.connection;
    if (engine != null) {
      engine.stopped = true;
      try {
        OutputStreamWriter writer = engine.stdinWriter;
        if (writer != null) writer.close();
      } catch (Throwable ignored) {}
      engine.stdinWriter = null;
      Process process = engine.process;
      if (process != null) process.destroy();
      engine.process = null;
    }
    // Cleared so that no detect callback still points at this service after destruction.
    TunnelEngine.detectHandler = null;
    if (worker != null) worker.close();
    worker = null;
    if (this.voiceChat != null) this.voiceChat.stop();
    if (this.multicastLock != null) {
      try { this.multicastLock.release(); } catch (Throwable ignored) {}
    }
    if (this.wakeLock != null) {
      try { if (this.wakeLock.isHeld()) this.wakeLock.release(); } catch (Throwable ignored) {}
    }
    OverlayController overlay = this.overlayView;
    if (overlay != null) {
      overlay.stop();
      ImageView view = (ImageView) overlay.view;
      if (view != null) {
        try { ((WindowManager) overlay.windowManager).removeView(view); } catch (Throwable ignored) {}
      }
      overlay.view = null;
    }
    overlayView = null;
    // Statics are reset last so anything reading them sees idle once the service is gone.
    state = "idle";
    lastLogMessage = "idle";
    instance = null;
    super.onDestroy();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // May be replaced by an intent rebuilt from preferences, or by null when there is nothing to
    // restore.
    Intent launch = intent;

    // 알림의 "종료" → 서비스 멈추고 자동 재시작 끔
    if ("com.evmero.bridge.STOP".equals(intent != null ? intent.getAction() : null)) {
      // Clearing the flag means a later restart with no extras builds no launch intent and stops
      // at once.
      getPrefs().edit().putBoolean("service_active", false).apply();
      stopSelf();
      return Service.START_NOT_STICKY;
    }

    // 재시작: 인자 없이 호출되면 저장된 설정으로 복구 (서비스가 꺼져 있던 상태면 복구하지 않음)
    if (intent == null || !intent.hasExtra("url")) {
      // A sticky restart arrives with a null intent; with service_active true, the saved keys are
      // reloaded with the defaults "PUBLIC" for room and 19132 for port.
      if (getPrefs().getBoolean("service_active", false)) {
        launch = new Intent(this, BridgeService.class);
        launch.putExtra("mode", getPrefs().getString("mode", null));
        launch.putExtra("url", getPrefs().getString("url", null));
        launch.putExtra("room", getPrefs().getString("room", "PUBLIC"));
        launch.putExtra("token", getPrefs().getString("token", ""));
        launch.putExtra("world", getPrefs().getString("world", "World"));
        launch.putExtra("host", getPrefs().getString("host", ""));
        launch.putExtra("identifier", getPrefs().getString("identifier", null));
        launch.putExtra("port", getPrefs().getInt("port", 19132));
        launch.putExtra("voice", getPrefs().getBoolean("voice", false));
      } else {
        launch = null;
      }
    }
    // Nothing to run, so the flag is cleared and the service stops without asking to be restarted.
    if (launch == null) { stopBridge(); return Service.START_NOT_STICKY; }

    // 브릿지가 이미 join/host로 돌고 있으면 워커는 건드리지 않고 오버레이만 갱신한다.
    String running = state;
    String st = launch.getStringExtra("mode");
    // A detect request while a join or host bridge runs keeps the worker, locks and engine, and
    // only refreshes the overlay.
    if ("detect".equals(st) && ("join".equals(running) || "host".equals(running))) {
      updateOverlay();
      return Service.START_STICKY;
    }

    // 기존 워커 종료
    TunnelEngine engine = this.connection;
    if (engine != null) {
      engine.stopped = true;
      try {
        OutputStreamWriter writer = engine.stdinWriter;
        if (writer != null) writer.close();
      } catch (Throwable ignored) {}
      engine.stdinWriter = null;
      Process process = engine.process;
      if (process != null) process.destroy();
      engine.process = null;
    }
    connection = null;
    TunnelEngine.detectHandler = null;
    if (worker != null) worker.close();
    worker = null;
    if (this.voiceChat != null) this.voiceChat.stop();
    voiceChat = null;
    if (this.multicastLock != null) {
      try { this.multicastLock.release(); } catch (Throwable ignored) {}
    }
    if (this.wakeLock != null) {
      try { if (this.wakeLock.isHeld()) this.wakeLock.release(); } catch (Throwable ignored) {}
    }

    // Published before startForeground and engine start, so other code can reach the service while
    // it sets up.
    instance = this;

    // 알림 탭 → 우리 앱 열기
    PendingIntent openApp = PendingIntent.getActivity(
        this, 10, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    // 알림의 "종료" → 서비스 중지 (자동 재시작 해제)
    PendingIntent stopAction = PendingIntent.getService(
        this, 11, new Intent(this, BridgeService.class).setAction("com.evmero.bridge.STOP"),
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    Notification note;
    // From API 26 a notification needs a channel, so one is created and registered before the
    // builder is used.
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationHelper.prepareChannel();
      NotificationChannel channel = NotificationHelper.createChannel();
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
      note = NotificationHelper.newBuilder(this)
          .setContentTitle("Dawn Arcade")
          .setContentText("마인크래프트 연결 유지 중")
          .setSmallIcon(R.drawable.ic_bridge)
          .setOngoing(true)
          .setContentIntent(openApp)
          .addAction(new Notification.Action.Builder(null, "열기", openApp).build())
          .addAction(new Notification.Action.Builder(null, "종료", stopAction).build())
          .build();
    } else {
      note = new Notification.Builder(this)
          .setContentTitle("Dawn Arcade")
          .setContentText("마인크래프트 연결 유지 중")
          .setSmallIcon(R.drawable.ic_bridge)
          .setOngoing(true)
          .setContentIntent(openApp)
          .addAction(0, "열기", openApp)
          .addAction(0, "종료", stopAction)
          .build();
    }
    // Must run promptly after a foreground start, or the system may stop the service.
    startForeground(1, note);

    // 멀티캐스트 록 + 부분 웨이크락
    WifiManager wifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiManager.MulticastLock mc = wifi.createMulticastLock("lan-revival");
    // Not reference counted, so the single release in teardown frees the lock.
    mc.setReferenceCounted(false);
    mc.acquire();
    multicastLock = mc;
    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DawnArcade:Bridge");
    wl.setReferenceCounted(false);
    wl.acquire();
    wakeLock = wl;

    // 재시작용 설정 저장
    if (intent != null) {
      // Skipped on a null-intent restart, when the values were just read from the same
      // preferences.
      getPrefs().edit()
          .putBoolean("service_active", true)
          .putString("mode", launch.getStringExtra("mode"))
          .putString("url", launch.getStringExtra("url"))
          .putString("room", launch.getStringExtra("room"))
          .putString("token", launch.getStringExtra("token"))
          .putString("world", launch.getStringExtra("world"))
          .putString("host", launch.getStringExtra("host"))
          .putString("identifier", launch.getStringExtra("identifier"))
          .putInt("port", launch.getIntExtra("port", 19132))
          .putBoolean("voice", launch.getBooleanExtra("voice", false))
          .apply();
    }

    // 예전 서버 주소(끝의 '/'는 무시)면 새 서버 주소로 바꾼다.
    String urlNow0 = StringsKt.trim(launch.getStringExtra("url") == null ? "" : launch.getStringExtra("url")).toString();
    int end = urlNow0.length();
    while (end > 0 && urlNow0.charAt(end - 1) == '/') end--;
    String urlNow = urlNow0.substring(0, end);
    if (StringsKt.equals(urlNow, "wss://relay-old.example", true)
        || StringsKt.equals(urlNow, "wss://relay-old.example/ws", true)) {
      launch.putExtra("url", "wss://relay.example/ws");
    }
    String serverUrl = launch.getStringExtra("url");
    // No URL either given or restored, so the service stops.
    if (serverUrl == null) { stopBridge(); return Service.START_NOT_STICKY; }

    String rawRoom = launch.getStringExtra("room");
    // A missing room falls back to "PUBLIC", the same default used when restoring.
    String room = rawRoom != null ? rawRoom : "PUBLIC";
    // 토큰은 읽기만 하고 쓰지 않는다.
    launch.getStringExtra("token");

    // 음성 옵션이 켜져 있으면 음성 세션을 만든다
    this.voiceChat = launch.getBooleanExtra("voice", false) ? new VoiceChat(11) : null;

    String urlNow2 = launch.getStringExtra("url");
    String serverUrl2 = urlNow2 != null ? urlNow2 : "";
    String mode = launch.getStringExtra("mode");
    // Every engine's status and error lines go to the service log.
    Function1 logListener = message -> { log(String.valueOf(message)); return Unit.INSTANCE; };
    if (mode != null) {
      // The hash picks a case and equals() confirms it; a null or unknown mode falls through to
      // the stop at the end.
      switch (mode.hashCode()) {
        case -1335220573: // detect
            if (!mode.equals("detect")) break;
            state = "detect";
            // Detect passes "-" as the room and registers a DetectCallback bound to this service
            // and the URL.
            TunnelEngine det = new TunnelEngine(
                this, "detect", "-", serverUrl2, logListener);
            connection = det;
            TunnelEngine.detectHandler = new DetectCallback(0, this, serverUrl2);
            // If the engine fails to start, the saved flag is cleared and the service stops.
            if (!det.start()) { stopBridge(); return Service.START_NOT_STICKY; }
            log("마인크래프트에서 월드가 열리기를 기다리는 중");
            updateOverlay();
            return Service.START_STICKY;

        case 3208616: // host
            if (!mode.equals("host")) break;
            state = "host";
            // 방 이름이 watch면 watch 역할로 시작한다.
            String hostRole = room.equalsIgnoreCase("watch") ? "watch" : "host";
            // For example, room "WATCH" starts the engine with the "watch" role, and any other
            // room uses "host".
            TunnelEngine hostEngine = new TunnelEngine(
                this, hostRole, room, serverUrl2,
                logListener);
            connection = hostEngine;
            if (!hostEngine.start()) { stopBridge(); return Service.START_NOT_STICKY; }
            log("호스팅 시작 (방 " + room + ") — 마인크래프트에서 월드를 열고 LAN 공개를 켜세요");
            updateOverlay();
            return Service.START_STICKY;

        case 3267882: // join
            if (!mode.equals("join")) break;
            state = "join";
            // Join runs the engine with the "guest" role in the chosen room.
            TunnelEngine guestEngine = new TunnelEngine(
                this, "guest", room, serverUrl2,
                logListener);
            connection = guestEngine;
            if (!guestEngine.start()) { stopBridge(); return Service.START_NOT_STICKY; }
            log("참가: 방 " + room + " — 마인크래프트 친구 탭을 여세요");
            updateOverlay();
            return Service.START_STICKY;
      }
    }

    // Reached only when no mode case returned.
    stopBridge();
    return Service.START_NOT_STICKY;
  }

  public final void updateOverlay() {
    // The overlay is on unless the user turned it off.
    boolean enabled = getPrefs().getBoolean("overlay_enabled", true);
    boolean allowed = Settings.canDrawOverlays(this);
    // Warns once when the overlay is wanted but not permitted while a bridge is active.
    if (enabled && !allowed && !state.equals("idle") && !this.overlayWarned) {
      this.overlayWarned = true;
      log("오버레이를 보려면 설정에서 \"다른 앱 위에 표시\" 권한을 허용하세요");
    }
    // The overlay shows only if enabled, permitted and not idle; otherwise any existing view is
    // stopped and detached.
    if (enabled && allowed && !state.equals("idle")) {
      if (this.overlayView == null) this.overlayView = new OverlayController(this);
      // Errors from show() are swallowed so a failed overlay never stops the bridge.
      try { if (this.overlayView != null) this.overlayView.show(); } catch (Throwable ignored) {}
    } else {
      OverlayController overlay = this.overlayView;
      if (overlay != null) {
        overlay.stop();
        ImageView view = (ImageView) overlay.view;
        if (view != null) {
          try { ((WindowManager) overlay.windowManager).removeView(view); } catch (Throwable ignored) {}
        }
        overlay.view = null;
      }
      overlayView = null;
    }
  }

  public final void stopBridge() {
    // Clearing the flag before stopSelf keeps a later restart from restoring this session.
    getPrefs().edit().putBoolean("service_active", false).apply();
    stopSelf();
  }

  public static void log(String m) {
    lastLogMessage = m;
    // A message "ready" logged at 14:03:07 is stored as "14:03:07  ready", with two spaces after
    // the time.
    String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    String line = time + "  " + m;
    Log.i("DawnArcade", m);
    // 최근 200줄만 메모리에 남긴다.
    synchronized (logLines) {
      // When the 201st line is added, the oldest one is removed, so the list stays at 200 lines.
      logLines.add(line);
      while (logLines.size() > 200) logLines.remove(0);
    }
  }
}
