/*
 * Runs the app under Robolectric and plays the JavaScript side, printing results instead of
 * asserting them. It sets up MainActivity, reaches DawnNativeModule through the host's current
 * context, and calls invoke with a command name and JSON arguments, each answered through a
 * printing Promise. The host command makes the module start BridgeService. The run then builds
 * that service from the recorded start intent, waits for the tunnel to report a peer and queries
 * state again. It ends with a deep link and a back press, printing the device events and whether
 * the activity is finishing.
 */
package com.evmero.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.TunnelEngine;

/** The start example, not a test: Android (Robolectric) starts the app, this class plays the JS side. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void run() throws Exception {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    ReactHostImpl host = (ReactHostImpl) ((MainApplication) activity.getApplication()).getReactHost();
    ReactContext context = host.getCurrentReactContext();
    System.out.println("host state: " + host.lifecycleStateManager.state + ", current activity: " + host.getCurrentActivity());

    DawnNativeModule module = context.getNativeModule(DawnNativeModule.class);
    Promise print = new Promise() {
      public void resolve(Object value) { System.out.println("invoke -> " + value); }
      public void reject(String code, String message) { System.out.println("rejected " + code); }
      public void reject(String code, String message, Throwable e) { reject(code, message); }
    };
    module.invoke("state", "{}", print);
    // Idling the main looper lets any work the invoke posted there run before the next step.
    shadowOf(Looper.getMainLooper()).idle();

    // A bridge in host mode with the tunnel stand-in stubs/libtunnel.so; the service gets the intent the module sent.
    activity.getApplicationInfo().nativeLibraryDir = new File("stubs").getAbsolutePath();
    module.invoke("host", "{\"url\":\"wss://relay.example/ws\",\"room\":\"R1\"}", print);
    shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedService returns the intent recorded when the module started the service;
    // create followed by startCommand with flags 0 and start id 1 runs it the way the system
    // would.
    ServiceController<BridgeService> bridge = Robolectric.buildService(BridgeService.class, shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    // Polls up to 100 times at 50 ms, about 5 seconds, and carries on either once the tunnel has a
    // peer or when time runs out.
    for (int i = 0; i < 100 && TunnelEngine.peers.isEmpty(); i++) Thread.sleep(50);
    module.invoke("state", "{}", print);
    // Destroying the service ends the bridge before the remaining activity steps run.
    bridge.destroy();

    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bridge://join?room=7")));
    activity.onBackPressed();
    System.out.println("device events: " + context.emittedEvents);
    System.out.println("activity finishing after back: " + activity.isFinishing());
  }
}
