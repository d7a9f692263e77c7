package unnamed;

import android.text.method.KeyListener;
import android.text.method.QwertyKeyListener;

/** The key listener shared by every KeyListenerDelegate. */
public final class KeyListenerHolder {
    public static final KeyListener baseListener = QwertyKeyListener.getInstanceForFullKeyboard();
}
