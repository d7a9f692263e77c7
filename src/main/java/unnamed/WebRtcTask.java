/*
 * Calls one of three static WebRTCModule methods with the module and argument, chosen by op: 0 and
 * 1 each select one, and any other value falls to the third.
 */
package unnamed;

import com.oney.WebRTCModule.WebRTCModule;

public final class WebRtcTask implements Runnable {
    public final int op;
    public final WebRTCModule module;
    public final int argument;

    /**
     * The argument order differs from the field order: op comes last, after argument.
     */
    public WebRtcTask(WebRTCModule webRTCModule, int argument, int op) {
        this.op = op;
        this.module = webRTCModule;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.op) {
            case 0:
                WebRTCModule.N(this.module, this.argument);
                break;
            case 1:
                WebRTCModule.e(this.module, this.argument);
                break;
            default:
                WebRTCModule.F(this.module, this.argument);
                break;
        }
    }
}
