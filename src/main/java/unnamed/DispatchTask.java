/*
 * A single task class that serves several callback interfaces by reinterpreting its target and
 * payload for whichever interface it is called through. Listener-style calls use the type code to
 * pick which typed event method receives the payload. The consumer, step-builder and routing roles
 * cast target and payload to their own types and pass them on. The tracing listener role treats
 * them as a React host and its inspector target, and starts or stops frame timing. A task
 * therefore has to be built with objects that match the interface it will be invoked through, or
 * the casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.devsupport.InspectorFlags;
import com.facebook.react.devsupport.inspector.FrameTimingsObserver;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.inspector.TracingStateListener;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;

public final class DispatchTask implements Dispatcher, Consumer, Stepper, Lifecycle, TracingStateListener, Listener {

    /**
     * The type code is read only by dispatch; the secondary constructors fix it at 0 and 10.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public DispatchTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void dispatch(Object listener) {
        // Codes 2 to 9 each cast the payload to one event type. Every other code, including 0 and
        // 10 from the secondary constructors, goes to onDefault with the raw payload.
        int type = this.type;
        Object value = this.payload;
        // The target is cast to Key before the switch, so even the default branch needs a Key
        // target.
        Key key = (Key) this.target;
        switch (type) {
            case 2:
                TransferResult p2 = (TransferResult) value;
                ((ListenerTarget) listener).onTransferResult(key, p2);
                break;
            case 3:
                ProgressUpdate p3 = (ProgressUpdate) value;
                ((ListenerTarget) listener).onProgressUpdate(key, p3);
                break;
            case 4:
                CompletionEvent p4 = (CompletionEvent) value;
                ((ListenerTarget) listener).onCompletion(key, p4);
                break;
            case 5:
                ErrorEvent p5 = (ErrorEvent) value;
                ((ListenerTarget) listener).onError(key, p5);
                break;
            case 6:
                CancelEvent p6 = (CancelEvent) value;
                ((ListenerTarget) listener).onCancel(key, p6);
                break;
            case 7:
                StartEvent p7 = (StartEvent) value;
                ((ListenerTarget) listener).onStart(key, p7);
                break;
            case 8:
                Exception p8 = (Exception) value;
                ((ListenerTarget) listener).onException(key, p8);
                break;
            case 9:
                ValueEvent p9 = (ValueEvent) value;
                ((ListenerTarget) listener).onValue(key, p9);
                break;
            default:
                ((ListenerTarget) listener).onDefault(key, value);
                break;
        }
    }

    @Override
    public void accept(Object dest) {
        // The target must be an EventPair whose second element is a Config, and the payload must
        // be Data.
        EventPair pair = (EventPair) target;
        Data data = (Data) payload;
        ((EventWriter) dest).write(pair.first, (Config) pair.second, data);
    }

    @Override
    public Step[] build() {
        Adapter adapter = (Adapter) target;
        Format type = (Format) payload;
        // If the registry has a converter for the format, it is wrapped in a ComposedStep;
        // otherwise a SimpleStep wraps the format. Either way the array holds exactly one step.
        Step converter = (adapter.registry.has(type)) ? new ComposedStep(adapter.registry.get(type), null) : new SimpleStep(type);
        return new Step[] { converter };
    }

    @Override
    public void deliver(Object listener, Notifier callback) {
        // Before the listener receives the callback, it is wrapped with the route config's
        // timeout.
        RouteConfig config = (RouteConfig) target;
        Route route = (Route) payload;
        ((ListenerTarget) listener).onRoute(route, new Wrapped(callback, config.timeout));
    }

    public DispatchTask(Bus bus, Registry registry, Token token) {
        // Type code 0, so dispatch on such a task always reaches onDefault.
        this.type = 0;
        this.target = bus;
        this.payload = registry;
    }

    public DispatchTask(Key key, Object event, long timestamp) {
        // Type code 10, so dispatch hands the raw event to onDefault with the key.
        this.type = 10;
        this.target = key;
        this.payload = event;
    }

    @Override
    public void onStateChanged(TracingState state, boolean captureEnabled) {
        // In this role the target is the React host and the payload is its inspector target.
        ReactHostImpl host = (ReactHostImpl) this.target;
        ReactHostInspectorTarget target = (ReactHostInspectorTarget) this.payload;
        switch (state) {
            // Both tracing modes start a fresh observer, but only when frame recording is enabled.
            // The observer is bound to the current activity's window, or to none if no activity is
            // present.
            case ENABLED_IN_BACKGROUND_MODE:
            case ENABLED_IN_CDP_MODE:
                if (InspectorFlags.getFrameRecordingEnabled()) {
                    FrameTimingsObserver frameTimingsObserver =
                            new FrameTimingsObserver(captureEnabled, new IndexedCallback(4, target));
                    Activity activity = host.getCurrentActivity();
                    frameTimingsObserver.setCurrentWindow(
                            activity == null ? null : activity.getWindow());
                    frameTimingsObserver.start();
                    // The observer is kept on the host so that the DISABLED case can stop it.
                    host.frameTimingsObserver = frameTimingsObserver;
                }
                break;
            case DISABLED:
                // Stops and clears whatever observer is stored, so repeated disables do nothing
                // further.
                FrameTimingsObserver observer = host.frameTimingsObserver;
                if (observer != null) {
                    observer.stop();
                }
                host.frameTimingsObserver = null;
                break;
            default:
                UnmatchedBranch.fail();
                break;
        }
    }
}
