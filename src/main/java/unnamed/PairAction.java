package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evmero.bridge.BridgeService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 4 (holder, action): dismisses the prompt, then runs the action. Kind 0 (service, relay URL):
 * switches the bridge to host mode on that relay in the default room.
 */
public final class PairAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        if (kind == 4) {
            ((PlayerHolder) first).dismiss();
            ((Function0) second).invoke();
        } else {
            Context service = (Context) first;
            service.startService(new Intent(service, BridgeService.class).putExtra("mode", "host").putExtra("url", (String) second));
        }
        return Unit.INSTANCE;
    }
}
