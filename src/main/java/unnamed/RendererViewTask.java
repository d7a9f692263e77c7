package unnamed;

import com.oney.WebRTCModule.d;

/** Runs a renderer event on the video view's UI thread; kind 2: the first frame was shown. */
public final class RendererViewTask implements Runnable {
    public final d view;
    public final int kind;

    public RendererViewTask(d view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.onFirstFrame();
    }
}
