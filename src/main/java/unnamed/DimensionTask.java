package unnamed;

import com.oney.WebRTCModule.WebRTCView;

/** Reports a new video size to the view on its UI thread; kind 3: dimensions changed. */
public final class DimensionTask implements Runnable {
    public final WebRTCView view;
    public final int width;
    public final int height;
    public final int kind;

    public DimensionTask(WebRTCView view, int width, int height, int kind) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.onDimensionsChange(width, height);
    }
}
