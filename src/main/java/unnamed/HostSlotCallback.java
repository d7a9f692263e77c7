/*
 * Resolves every request to the host's instance for the next slot, for example slot 2 yields
 * getOrCreateInstance(3); the request itself is not consulted.
 */
package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

public final class HostSlotCallback implements Resolver {
    public final ReactHostImpl host;
    public final int slot;

    public HostSlotCallback(ReactHostImpl host, int slot) {
        this.host = host;
        this.slot = slot;
    }

    @Override
    public final Object resolve(Request request) {
        return host.getOrCreateInstance(slot + 1);
    }
}
