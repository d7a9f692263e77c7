/*
 * Builds a new ReactHostImpl on every invoke call, casting target to Context; kind is stored but
 * does not change the result.
 */
package unnamed;

import android.content.Context;

import com.evmero.bridge.DawnNativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.runtime.ReactHostImpl;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Kind 2: makes the app's React host (target: the application) with DawnNativeModule registered. */
public final class HostFactory implements Function0<Object> {
    public final int kind;
    public final Object target;

    public HostFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // The module list holds one factory, the DawnNativeModule constructor, which receives a
        // ReactApplicationContext; a target that is not a Context makes this cast throw
        // ClassCastException.
        return new ReactHostImpl((Context) target,
                List.<Function1<ReactApplicationContext, Object>>of(DawnNativeModule::new));
    }
}
