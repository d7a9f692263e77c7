package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.concurrent.atomic.AtomicInteger;

public final class HostSlotCallback implements Resolver {
    public final ReactHostImpl host;
    public final int slot;

    public HostSlotCallback(ReactHostImpl host, int slot) {
        this.host = host;
        this.slot = slot;
    }

    @Override
    public final Object resolve(Request request) {
        AtomicInteger v = ReactHostImpl.v;
        int slotIndex = slot + 1;
        return host.j(slotIndex);
    }
}
