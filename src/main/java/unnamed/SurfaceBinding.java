package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.runtime.ReactHostImpl;

/** A React surface running one JS app key on the host; its view is the activity's content. */
public final class SurfaceBinding {
    public final ReactHostImpl host;
    public final Context context;
    public final String moduleName;
    private View view;

    public SurfaceBinding(ReactHostImpl host, Context context, String moduleName) {
        this.host = host;
        this.context = context;
        this.moduleName = moduleName;
    }

    /** Attaches to the host, which makes its instance if needed, and creates the root view. */
    public void start() {
        synchronized (host.attachedSurfaces) {
            host.attachedSurfaces.add(this);
        }
        host.getOrCreateInstance(0);
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public void stop() {
        synchronized (host.attachedSurfaces) {
            host.attachedSurfaces.remove(this);
        }
    }
}
