package unnamed;

import com.oney.WebRTCModule.WebRTCView;

/** Runs a renderer event on the video view's UI thread; kind 2: the first frame was shown. */
public final class RendererViewTask implements Runnable {
    public final WebRTCView view;
    public final int kind;

    public RendererViewTask(WebRTCView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.onFirstFrame();
    }
}
