/*
 * Wraps a context for the bridge. It builds BridgeService start intents from JSON arguments and
 * routes startActivity through the current activity when one is available. prefs is computed on
 * first use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.evmero.bridge.BridgeService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/** The application context the bridge commands run in; activities start from the current activity when there is one. */
public final class BridgeContext extends ContextWrapper {
    public final Lazy prefs = LazyKt.lazy(new PrefsLoader(0, this));
    private final Function0 currentActivity;

    public BridgeContext(Context base, Function0 currentActivity) {
        super(base);
        this.currentActivity = currentActivity;
    }

    /** Starts BridgeService in the given mode with the settings found in args. */
    public static void sendCommand(BridgeContext context, String mode, JSONObject args) {
        Intent intent = new Intent(context, BridgeService.class).putExtra("mode", mode);
        // Only keys present in args are copied, so an absent key adds no extra to the intent.
        for (String key : new String[]{"url", "room", "token", "world", "host", "identifier"}) {
            if (args.has(key)) intent.putExtra(key, args.optString(key));
        }
        // Port and voice are always set: a missing port becomes 19132 and a missing voice becomes
        // false.
        intent.putExtra("port", args.optInt("port", 19132));
        intent.putExtra("voice", args.optBoolean("voice"));
        // From API 26 the start goes through NotificationHelper; below that it is a plain
        // startService.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.start(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A null supplier or a null activity falls back to the base context, which needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Activity activity = currentActivity != null ? (Activity) currentActivity.invoke() : null;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
