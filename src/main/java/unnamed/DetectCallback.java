package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.evmero.bridge.BridgeService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Told by the tunnel whether a world is open; shows or dismisses the world prompt on the main thread. */
public final class DetectCallback implements Function1 {
    public final int kind;
    public final Object service;
    public final Object url;

    public DetectCallback(int kind, Object service, Object url) {
        this.kind = kind;
        this.service = service;
        this.url = url;
    }

    @Override
    public Object invoke(Object worldOpen) {
        new Handler(Looper.getMainLooper()).post(new OverlayTask(Boolean.TRUE.equals(worldOpen), (BridgeService) service, (String) url));
        return Unit.INSTANCE;
    }
}
