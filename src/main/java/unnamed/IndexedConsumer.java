/*
 * Applies one of four flag calls to a ListenerTarget, passing a fixed key and boolean; selector
 * picks the call.
 */
package unnamed;

public final class IndexedConsumer implements Consumer {
    public final int selector;
    public final Key target;
    public final boolean flag;

    public IndexedConsumer(Key key, boolean form, int i) {
        this.selector = i;
        this.target = key;
        this.flag = form;
    }

    public final void accept(Object obj) {
        int i = this.selector;
        boolean vkCode = this.flag;
        Key keyCode = this.target;
        ListenerTarget listenerTarget = (ListenerTarget) obj;
        switch (i) {
            case 0:
                listenerTarget.notifyFlag(keyCode, vkCode);
                return;
            case 1:
                listenerTarget.updateFlag(keyCode, vkCode);
                return;
            case 2:
                listenerTarget.applyFlag(keyCode, vkCode);
                return;
            // Any selector outside 0 to 2 lands here and reports.
            default:
                // Dereferences the target so a null argument throws NullPointerException before
                // the call.
                listenerTarget.getClass();
                listenerTarget.reportFlag(keyCode, vkCode);
                return;
        }
    }
}
