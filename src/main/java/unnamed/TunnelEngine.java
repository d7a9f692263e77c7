/*
 * Launches a native tunnel executable from the app's native library directory as a child process.
 * Before launching, it resets the static session fields so that no data from an earlier run
 * remains. Two daemon threads are started with StreamPump objects built over the process, and
 * status messages go to the listener.
 */
package unnamed;

import android.util.Log;

import com.evmero.bridge.BridgeService;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;

public final class TunnelEngine {
    public final Function1 listener;
    public final String roomId;
    public final String role;
    public final String relayUrl;
    public final BridgeService bridge;
    /**
     * Written by start and kept volatile for readers on other threads.
     */
    public volatile Process process;
    public volatile boolean stopped;
    public volatile OutputStreamWriter stdinWriter;
    /**
     * These session details are static, so every instance shares them, and start clears them.
     */
    public static volatile String worldName = "";
    public static volatile String hostName = "";
    public static volatile String gameVersion = "";
    public static volatile Integer players;
    public static volatile Integer maxPlayers;
    public static volatile int selfId;
    public static volatile DetectCallback detectHandler;
    public static volatile List peers = CollectionsKt.emptyList();

    public TunnelEngine(BridgeService bridge, String role, String roomId, String relayUrl, Function1 listener) {
        this.bridge = bridge;
        this.role = role;
        this.roomId = roomId;
        this.relayUrl = relayUrl;
        this.listener = listener;
    }

    public final boolean start() {
        worldName = "";
        hostName = "";
        gameVersion = "";
        players = null;
        maxPlayers = null;
        peers = CollectionsKt.emptyList();
        selfId = 0;
        File file = new File(bridge.getApplicationInfo().nativeLibraryDir, "libtunnel.so");
        // A missing binary is reported to the listener, and start returns false without launching
        // anything.
        if (!file.exists()) {
            listener.invoke("\ud130\ub110 \uc5d4\uc9c4\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc74c: " + file.getAbsolutePath());
            return false;
        }
        try {
            // The role and room id are passed as arguments; the relay URL goes in
            // through the environment.
            ProcessBuilder processBuilder = new ProcessBuilder(file.getAbsolutePath(), role, roomId);
            processBuilder.environment().put("RELAY", relayUrl);
            // Merging stderr into stdout lets a single reader see all of the process's output.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            this.process = process;
            this.stdinWriter = new OutputStreamWriter(process.getOutputStream());
            ThreadsKt.thread(true, true, null, null, -1, new StreamPump(this, process));
            ThreadsKt.thread(true, true, null, null, -1, new StreamPump(process, this));
            listener.invoke("\ud130\ub110 \uc5d4\uc9c4 \uc2dc\uc791: " + role + ", \ubc29 " + roomId);
            return true;
        } catch (Exception e) {
            listener.invoke("\ud130\ub110 \uc5d4\uc9c4 \uc2e4\ud589 \uc2e4\ud328: " + e.getMessage());
            Log.e("DawnArcade", "tunnel exec failed", e);
            return false;
        }
    }
}
