/*
 * Implements KeyListener by forwarding every key call and meta-state call to the shared
 * KeyListenerHolder.baseListener. getInputType is the exception: it reports this object's own
 * inputType instead.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerDelegate implements KeyListener {
    /**
     * Public and mutable, starting at 0. Callers set it to choose what getInputType returns.
     */
    public int inputType;

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        KeyListenerHolder.baseListener.clearMetaKeyState(view, editable, states);
    }

    @Override
    public int getInputType() {
        return this.inputType;
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return KeyListenerHolder.baseListener.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return KeyListenerHolder.baseListener.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return KeyListenerHolder.baseListener.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
