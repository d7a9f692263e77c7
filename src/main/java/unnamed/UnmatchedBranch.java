package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Thrown from a switch whose value matched no branch. */
public final class UnmatchedBranch {
    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }
}
