package unnamed;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Opens a system settings screen for the app: kind 0 battery optimisation, kind 2 the overlay permission. */
public final class BridgeAction implements Function0 {
    public final int kind;
    public final BridgeContext context;

    public BridgeAction(BridgeCommands controller, BridgeContext context) {
        this.kind = 0;
        this.context = context;
    }

    public BridgeAction(BridgeContext context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object invoke() {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        if (kind == 2) {
            context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", pkg));
            return Unit.INSTANCE;
        }
        try {
            context.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", pkg));
        } catch (Exception e) {
            // Some devices have no per-app screen; the list of all apps is the fallback.
            context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        }
        return Unit.INSTANCE;
    }
}
