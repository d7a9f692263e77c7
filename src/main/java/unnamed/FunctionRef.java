package unnamed;

import com.evmero.bridge.BridgeService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The reference BridgeService::log handed to TunnelEngine as its listener. */
public final class FunctionRef implements Function1 {
    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
    }

    @Override
    public Object invoke(Object message) {
        BridgeService.log(String.valueOf(message));
        return Unit.INSTANCE;
    }
}
