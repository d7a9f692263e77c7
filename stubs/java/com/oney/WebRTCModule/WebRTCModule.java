package com.oney.WebRTCModule;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the WebRTC native module: its three int operations only record the call. */
public class WebRTCModule {
    /** Calls received, e.g. "N 5". */
    public final List<String> calls = new ArrayList<>();

    public static void N(WebRTCModule module, int argument) {
        module.calls.add("N " + argument);
    }

    public static void e(WebRTCModule module, int argument) {
        module.calls.add("e " + argument);
    }

    public static void F(WebRTCModule module, int argument) {
        module.calls.add("F " + argument);
    }
}
