package unnamed;

import com.facebook.react.runtime.ReactHostInspectorTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A one-argument callback whose kind picks what it does with its target; kind 4 records frame timings. */
public final class IndexedCallback implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object arg) {
        switch (kind) {
            case 4:
                ((ReactHostInspectorTarget) target).recordFrameTimings(arg);
                break;
            default:
                UnmatchedBranch.fail();
        }
        return Unit.INSTANCE;
    }
}
