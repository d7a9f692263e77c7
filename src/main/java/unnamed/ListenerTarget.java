/*
 * Receives callbacks keyed by Key for transfer results, progress, completion, errors, cancels,
 * starts, exceptions, values and other events, plus four boolean flag calls keyed the same way.
 */
package unnamed;

public interface ListenerTarget {
    void onTransferResult(Key key, TransferResult result);

    void onProgressUpdate(Key key, ProgressUpdate update);

    void onCompletion(Key key, CompletionEvent event);

    void onError(Key key, ErrorEvent event);

    void onCancel(Key key, CancelEvent event);

    void onStart(Key key, StartEvent event);

    void onException(Key key, Exception exception);

    void onValue(Key key, ValueEvent event);

    void onDefault(Key key, Object event);

    /**
     * The only method not keyed by Key; it takes a Route and a Wrapped callback.
     */
    void onRoute(Route route, Wrapped callback);

    void notifyFlag(Key key, boolean flag);

    void updateFlag(Key key, boolean flag);

    void applyFlag(Key key, boolean flag);

    void reportFlag(Key key, boolean flag);
}
