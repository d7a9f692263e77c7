/*
 * When invoked, returns the held context's private SharedPreferences file "da"; the value of kind
 * does not change the result.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Loads the bridge settings file "da" (both kinds). */
public final class PrefsLoader implements Function0 {
    public final int kind;
    public final Context context;

    public PrefsLoader(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object invoke() {
        return context.getSharedPreferences("da", Context.MODE_PRIVATE);
    }
}
