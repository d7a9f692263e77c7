/*
 * Builds JSON string replies for a bridge front end. Each public method performs one action and
 * reports the outcome as an ok flag (with an optional error message) instead of throwing.
 * getStatus reads a snapshot from static state on BridgeService, ScreenRecorderService and
 * TunnelEngine, plus the host's preferences, package info and power settings. startGame checks
 * overlay permission and the game's launch intent, turns the overlay preference on, starts
 * BridgeService in detect mode if it is idle, and launches the game. setAccentColor and startGame
 * both ask an existing service to redraw its overlay, and kickPeer sends a one-line text command
 * to the tunnel's stdin writer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.evmero.bridge.BridgeService;
import com.evmero.bridge.ScreenRecorderService;

import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class BridgeCommands {
    /**
     * Context used for preferences, the package manager, system services and starting activities.
     */
    public final BridgeContext host;

    public BridgeCommands(BridgeContext host) {
        this.host = host;
    }

    /**
     * Static fields are read without locking; only the log list is read under a monitor.
     */
    public final String getStatus() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("mode", BridgeService.state);
        ScreenRecorderService recorderService = ScreenRecorderService.instance;
        // Recording is true only while a recorder service instance exists and holds a non-null
        // MediaRecorder.
        MediaRecorder recorder = recorderService != null ? recorderService.mediaRecorder : null;
        o.put("recording", recorder != null);
        o.put("status", BridgeService.lastLogMessage);
        o.put("world", TunnelEngine.worldName);
        o.put("host", TunnelEngine.hostName);
        o.put("gameVersion", TunnelEngine.gameVersion);
        Object players = TunnelEngine.players;
        // Missing counts become an explicit JSON null, so the players and maxPlayers keys are
        // always present.
        o.put("players", players != null ? players : JSONObject.NULL);
        Object maxPlayers = TunnelEngine.maxPlayers;
        o.put("maxPlayers", maxPlayers != null ? maxPlayers : JSONObject.NULL);

        String versionName;
        try {
            // The version name falls back to "?" both when it is null and when the package lookup
            // throws.
            versionName = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = "?";
            }
        } catch (Exception e) {
            versionName = "?";
        }

        o.put("version", versionName);
        boolean canDrawOverlays = Settings.canDrawOverlays(host);
        o.put("overlayAllowed", canDrawOverlays);
        // Reported as enabled only if the stored preference (default true) is set and overlay
        // permission is granted right now.
        o.put("overlayEnabled",
                ((SharedPreferences) host.prefs.getValue()).getBoolean("overlay_enabled", true) && canDrawOverlays);
        PowerManager powerManager = (PowerManager) host.getSystemService(Context.POWER_SERVICE);
        o.put("batteryExempt", powerManager.isIgnoringBatteryOptimizations(host.getPackageName()));
        // The servers array is always empty in this reply.
        JSONArray servers = new JSONArray();
        o.put("servers", servers);
        o.put("self", TunnelEngine.selfId);
        JSONArray peers = new JSONArray();
        // Each peer becomes an object with its id, name, game name and role, in list order.
        for (PeerInfo peer : (List<PeerInfo>) TunnelEngine.peers) {
            peers.put(new JSONObject().put("peerId", peer.peerId).put("name", peer.name).put("gameName", peer.gameName).put("role", peer.role));
        }

        o.put("peers", peers);
        JSONArray log = new JSONArray();
        List logLines = BridgeService.logLines;
        // The list is read while holding its own monitor, so the snapshot is taken in one piece
        // with respect to other code that synchronizes on it.
        synchronized (logLines) {
            // Newest entries first
            Iterator iterator = CollectionsKt.asReversed(logLines).iterator();
            while (iterator.hasNext()) {
                log.put((String) iterator.next());
            }
        }

        o.put("log", log);
        return o.toString();
    }

    /**
     * After trimming, only a hash followed by exactly six hex digits is accepted. For example, "
     * #1a2B3c " stores "#1a2B3c", while "#fff" returns ok false.
     */
    public final String setAccentColor(String hex) {
        try {
            String accent = StringsKt.trim(hex).toString();
            Pattern pattern = Pattern.compile("^#[0-9a-fA-F]{6}$");
            if (!pattern.matcher(accent).matches()) {
                // This throw only routes to the catch, which turns any failure into ok false
                // without touching preferences.
                throw new IllegalArgumentException("Failed requirement.");
            }
            ((SharedPreferences) host.prefs.getValue()).edit().putString("accent", accent).apply();
            // The overlay is refreshed only when a service instance exists, so the new color shows
            // at once.
            BridgeService service = BridgeService.instance;
            if (service != null) {
                service.updateOverlay();
            }
            return "{\"ok\":true}";
        } catch (Exception e) {
            return "{\"ok\":false}";
        }
    }

    /**
     * The steps run in order: overlay permission, then the installed game, then the preference and
     * service, then the launch. Each early return leaves preferences unchanged.
     */
    public final String startGame() {
        boolean canDrawOverlays = Settings.canDrawOverlays(host);
        if (!canDrawOverlays) {
            // Opens the system screen for granting this package overlay permission and reports
            // failure at once, so the caller has to call again after the user grants it.
            host.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + host.getPackageName())));
            return "{\"ok\":false,\"error\":\"다른 앱 위에 표시 권한이 필요합니다\"}";
        }

        Intent launchIntent = host.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
        if (launchIntent == null) {
            return "{\"ok\":false,\"error\":\"마인크래프트가 설치되어 있지 않습니다\"}";
        }

        ((SharedPreferences) host.prefs.getValue()).edit().putBoolean("overlay_enabled", true).apply();
        // When idle, a detect-mode service is started; otherwise the running service only redraws
        // its overlay.
        if ("idle".equals(BridgeService.state)) {
            Context context = host;
            if ("idle".equals(BridgeService.state)) {
                // Marks the service active in the private "da" preferences, passes the stored
                // relay URL or its default, and sets room to "-".
                SharedPreferences sharedPreferences = context.getSharedPreferences("da", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("service_active", true).apply();
                Intent intent = new Intent(context, BridgeService.class);
                intent.putExtra("mode", "detect");
                intent.putExtra("url", sharedPreferences.getString("url", "wss://relay.example"));
                intent.putExtra("room", "-");
                // From API 26 the start goes through NotificationHelper.start; below that,
                // startService is called directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationHelper.start(context, intent);
                } else {
                    context.startService(intent);
                }
            }
        } else {
            BridgeService service = BridgeService.instance;
            if (service != null) {
                service.updateOverlay();
            }
        }
        host.startActivity(launchIntent);
        return "{\"ok\":true}";
    }

    /**
     * Opens only HTTPS URLs on Google's account host that have no user info, no port or port 443,
     * and the OAuth 2 v2 authorization path. Any other URL, and any parse or startActivity
     * failure, returns the error reply.
     */
    public final String openOAuthUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!("https".equals(uri.getScheme()) && "accounts.google.com".equals(uri.getHost()) && uri.getUserInfo() == null && (uri.getPort() == -1 || uri.getPort() == 443) && "/o/oauth2/v2/auth".equals(uri.getPath()))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return "{\"ok\":true}";
        } catch (Exception e) {
            return "{\"ok\":false,\"error\":\"브라우저를 열지 못했습니다. 기본 브라우저를 확인해 주세요.\"}";
        }
    }

    /**
     * Checks a fixed map of four game ids by asking for each package's launch intent. It returns a
     * JSON array of the ids that can be launched, in the map's insertion order, for example a
     * one-element array when only one is installed.
     */
    public final String listInstalledGames() {
        Map gamePackages = MapsKt.mapOf(new Pair<>("minecraft", "com.mojang.minecraftpe"), new Pair<>("roblox", "com.roblox.client"),
                new Pair<>("among-us", "com.innersloth.spacemafia"), new Pair<>("brawl-stars", "com.supercell.brawlstars"));
        JSONArray installed = new JSONArray();

        for (Map.Entry entry : (Set<Map.Entry>) gamePackages.entrySet()) {
            String game = (String) entry.getKey();
            String packageName = (String) entry.getValue();
            if (host.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                installed.put(game);
            }
        }

        return installed.toString();
    }

    /**
     * The ok flag depends only on whether peerId parses as an int. For example, "7" writes "kick
     * 7" plus a newline and returns ok true, while "x" returns ok false and writes nothing. When
     * there is no service, connection or writer, nothing is sent but ok is still true.
     */
    public static String kickPeer(String peerId) {
        Integer id = StringsKt.toIntOrNull(peerId);
        if (id != null) {
            int peerIdInt = id;
            BridgeService service = BridgeService.instance;

            if (service != null) {
                TunnelEngine conn = service.connection;
                if (conn != null) {
                    String command = "kick " + peerIdInt;
                    OutputStreamWriter writer = conn.stdinWriter;
                    if (writer != null) {
                        Object result;
                        // Write or flush failures are captured as a Result failure and only
                        // logged, so they never reach the caller.
                        try {
                            writer.write(command);
                            writer.write("\n");
                            writer.flush();
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = new Result.Failure(e);
                        }

                        Throwable err = ResultErrors.exceptionOrNull(result);
                        if (err != null) {
                            Log.w("GameLink", "tunnel command failed: ".concat(command), err);
                        }
                    }
                }
            }

            return "{\"ok\":true}";
        } else {
            return "{\"ok\":false}";
        }
    }
}
