package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 4: the prompt's "later" button; dismisses the prompt and leaves detect running. */
public final class TargetAction implements Function0 {
    public final int kind;
    public final Object target;

    public TargetAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 4) ((PlayerHolder) target).dismiss();
        return Unit.INSTANCE;
    }
}
