/*
 * Each instance runs as one worker Function0. The reader loops until the process's output closes
 * and handles each line; the waiter blocks in waitFor. Both skip their work once the engine is
 * stopped. Parsed status goes into TunnelEngine's static fields, which every engine shares. An
 * IOException or InterruptedException ends either worker silently.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker of a tunnel process. (engine, process) reads its output: a line starting with "{" is a
 * status object whose keys fill TunnelEngine's status fields, any other line goes to the engine's
 * listener. (process, engine) waits for the exit and reports the exit code.
 */
public final class StreamPump implements Function0 {
    private final TunnelEngine engine;
    private final Process process;
    /**
     * Set by the constructor's argument order: (engine, process) makes a reader and (process,
     * engine) makes a waiter.
     */
    private final boolean reader;

    public StreamPump(TunnelEngine engine, Process process) {
        this.engine = engine;
        this.process = process;
        this.reader = true;
    }

    public StreamPump(Process process, TunnelEngine engine) {
        this.engine = engine;
        this.process = process;
        this.reader = false;
    }

    @Override
    public Object invoke() {
        try {
            if (reader) {
                // Reads the output as UTF-8 text. readLine returns null once the process closes
                // its output, which ends the loop.
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    // A stopped engine's dying process must not overwrite the next engine's status.
                    if (!engine.stopped) handle(line);
                }
            } else {
                int code = process.waitFor();
                if (!engine.stopped) engine.listener.invoke("터널 엔진 종료 (코드 " + code + ")");
            }
        } catch (IOException | InterruptedException ignored) {
        }
        return Unit.INSTANCE;
    }

    private void handle(String line) {
        JSONObject status;
        try {
            // Only lines starting with "{" are parsed as JSON. A malformed one, such as "{oops",
            // falls back to the listener as plain text.
            status = line.startsWith("{") ? new JSONObject(line) : null;
        } catch (JSONException e) {
            status = null;
        }
        if (status == null) {
            engine.listener.invoke(line);
            return;
        }
        // Each field is set only when its key is present, so an object holding only "players"
        // leaves the host name and the other fields as they were.
        if (status.has("host")) TunnelEngine.hostName = status.optString("host");
        if (status.has("gameVersion")) TunnelEngine.gameVersion = status.optString("gameVersion");
        // A JSON null sets the field to null rather than 0; for example, {"players":null} stores
        // null and {"players":3} stores 3.
        if (status.has("players")) TunnelEngine.players = intOrNull(status, "players");
        if (status.has("maxPlayers")) TunnelEngine.maxPlayers = intOrNull(status, "maxPlayers");
        if (status.has("self")) TunnelEngine.selfId = status.optInt("self");
        JSONArray peers = status.optJSONArray("peers");
        if (peers != null) {
            List<PeerInfo> list = new ArrayList<>();
            for (int i = 0; i < peers.length(); i++) {
                JSONObject p = peers.optJSONObject(i);
                if (p != null) list.add(new PeerInfo(p.optInt("peerId"), p.optString("name"), p.optString("gameName"), p.optString("role")));
            }
            // The shared list is replaced as a whole with an unmodifiable copy, and array entries
            // that are not objects are skipped.
            TunnelEngine.peers = Collections.unmodifiableList(list);
        }
        if (status.has("world")) {
            String world = status.optString("world");
            TunnelEngine.worldName = world;
            DetectCallback handler = TunnelEngine.detectHandler;
            // The handler is told whether a world is open; an empty world string reports false.
            if (handler != null) handler.invoke(!world.isEmpty());
        }
    }

    private static Integer intOrNull(JSONObject status, String key) {
        return status.isNull(key) ? null : status.optInt(key);
    }
}
