/*
 * Hosts React Native in a single activity and forwards lifecycle, key, intent, result, focus and
 * configuration events to the React host held in the delegate's state, mostly only when the
 * bridgeless flag is on and a host exists. Events that need a live React context raise a soft
 * exception, or fall back to the default platform behaviour, when no context is ready. Pause,
 * resume and destroy first run the platform call and the host transition. They then record this
 * activity in the application, so syncHostActivity can decide which activity and back handler the
 * shared host resumes with. Permission results that arrive while the host is not resumed are
 * parked on the delegate and replayed by resumeHost.
 */
package com.evmero.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.inspector.FrameTimingsObserver;
import com.facebook.react.modules.appearance.AppearanceModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import java.lang.ref.WeakReference;

import unnamed.ActivityDelegate;
import unnamed.AppCompatStateProvider;
import unnamed.BackPressDispatcher;
import unnamed.BackPressHelper;
import unnamed.BaseActivity;
import unnamed.ContextHelper;
import unnamed.ContextListener;
import unnamed.DelegateState;
import unnamed.DevOverlay;
import unnamed.DisabledDevOverlay;
import unnamed.DisplayUtil;
import unnamed.DoubleTapState;
import unnamed.HostFlags;
import unnamed.HostLifecycleOwner;
import unnamed.LegacyHost;
import unnamed.OnCreateRunnable;
import unnamed.PermissionResultAction;
import unnamed.Preconditions;
import unnamed.ReactHostHandle;
import unnamed.ReactLog;
import unnamed.ReactModuleAnnotation;
import unnamed.SurfaceBinding;
import unnamed.TimeoutTask;

/**
 * Serves as the back handler handed to the host: resumeHost passes this activity, and
 * syncHostActivity passes it when no host owner is set.
 */
public final class MainActivity extends BaseActivity implements BackPressDispatcher, HostLifecycleOwner {
  /**
   * Registered with the OnBackPressedDispatcher only on the newer platform path in onCreate;
   * dispatchBackPress switches it off around the default handling.
   */
  public final BackPressHelper backPressHelper;
  public final ActivityDelegate delegate;

  public MainActivity() {
    // Both registrations happen in the constructor, so the saved-state provider and the context
    // listener are in place before onCreate runs.
    savedStateController.registry
        .registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
    addOnContextAvailableListener(new ContextListener(this));
    backPressHelper = new BackPressHelper(1, this);
    delegate = new ActivityDelegate(this);
  }

  @Override
  public final void dispatchBackPress() {
    final BackPressHelper helper = this.backPressHelper;
    // The helper is disabled while super.onBackPressed runs, so the dispatcher does not hand the
    // same press straight back to it and recurse. It is re-enabled afterwards so later presses
    // still reach it.
    helper.setEnabled(false);
    super.onBackPressed();
    helper.setEnabled(true);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super always runs first; the React context sees the result only when a bridgeless host has a
    // live context.
    super.onActivityResult(requestCode, resultCode, data);
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final MainActivity activity = (MainActivity) state.activity;
        final ReactHostImpl impl = (ReactHostImpl) host;
        // The description is built up front but is used only by the soft exception below.
        final String callingMethod = "onActivityResult(activity = \"" + activity + "\", requestCode = \""
            + requestCode + "\", resultCode = \"" + resultCode + "\", data = \"" + data + "\")";
        final ReactContext context = impl.getCurrentReactContext();
        if (context != null) {
          context.onActivityResult(activity, requestCode, resultCode, data);
          return;
        }
        // Without a context the result is reported and dropped; nothing retries it later.
        impl.raiseSoftException(null, callingMethod, "Tried to access onActivityResult while context is not ready");
      }
    }
  }

  @Override
  public final void onBackPressed() {
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final ReactHostImpl impl = (ReactHostImpl) host;
        // The instance is read on the UI thread; the assertion fails fast on any other thread.
        UiThreadUtil.assertOnUiThread();
        final ReactInstance instance = impl.reactInstance;
        if (instance != null) {
          // The module's registered name comes from its annotation; a class without one yields no
          // lookup, and the press falls through to the default handler.
          final ReactModuleAnnotation annotation =
              DeviceEventManagerModule.class.getAnnotation(ReactModuleAnnotation.class);
          final DeviceEventManagerModule module = (DeviceEventManagerModule) (annotation != null
              ? instance.getNativeModule(annotation.name()) : null);
          if (module != null) {
            // The press is consumed here, and super.onBackPressed is not called.
            module.emitHardwareBackPressed();
            return;
          }
        }
      }
    }
    // Reached when bridgeless is off, or when there is no host, no instance or no module.
    super.onBackPressed();
  }

  @Override
  public final void onConfigurationChanged(Configuration overrideConfiguration) {
    super.onConfigurationChanged(overrideConfiguration);
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final MainActivity activity = (MainActivity) state.activity;
        final ReactHostImpl impl = (ReactHostImpl) host;
        final ReactContext context = impl.getCurrentReactContext();
        if (context != null) {
          if (HostFlags.accessor.enableFontScaleChangesUpdatingLayout()) {
            // 글꼴 배율이 바뀌었으면 모든 surface의 레이아웃을 다시 요청.
            final float previousScale = DisplayUtil.toPixelFromSp(1.0F, Float.NaN);
            ContextHelper.updateDisplayMetrics(context);
            // The size of 1 sp in pixels is compared before and after the metrics refresh. For
            // example, 2.75 before and 3.3 after a font-scale change triggers a relayout of every
            // attached view, while an unchanged value skips it.
            if (previousScale != DisplayUtil.toPixelFromSp(1.0F, Float.NaN)) {
              // The surface list is locked while iterating, so attaches or detaches from other
              // threads cannot change it mid-loop.
              synchronized (impl.attachedSurfaces) {
                for (SurfaceBinding surface : impl.attachedSurfaces) {
                  final View view = surface.getView();
                  if (view != null) {
                    view.requestLayout();
                  }
                }
              }
            }
          }
          // The appearance module is notified whenever a context exists, whether or not the
          // font-scale flag is set.
          final AppearanceModule appearanceModule = context.getNativeModule(AppearanceModule.class);
          if (appearanceModule != null) {
            appearanceModule.onConfigurationChanged(activity);
          }
        }
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final ActivityDelegate activityDelegate = this.delegate;
    final OnCreateRunnable init = new OnCreateRunnable(activityDelegate, 0);
    // finally closes the trace section even if init throws, which keeps begin and end balanced on
    // this thread.
    Trace.beginSection("ReactActivityDelegate.onCreate::init");
    try {
      init.run();
    } finally {
      Trace.endSection();
    }
    // Both the device level and the app's target level must reach 36. The callback is bound to
    // this activity's lifecycle, so the dispatcher drops it on destroy.
    if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */ &&
        this.getApplicationInfo().targetSdkVersion >= 36 /* BAKLAVA */) {
      this.getOnBackPressedDispatcher().addCallback(this, this.backPressHelper);
    }
  }

  @Override
  @SuppressWarnings("MissingSuperCall")
  public final void onDestroy() {
    // destroyHost calls super.onDestroy itself, which is why the missing-super-call warning is
    // suppressed.
    this.destroyHost();

    final MainApplication app = (MainApplication) getApplication();
    // Only the activity still recorded in the application clears the record; a newer activity that
    // already replaced it is left untouched. The host is resynced only when a host owner exists.
    if (app.currentActivityRef.get() == this) {
      app.currentActivityRef.clear();
      app.isResumed = false;
      if (app.hostOwner != null) {
        app.syncHostActivity();
      }
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    final DelegateState state = (DelegateState) delegate.state;
    // Tracking fast-forward on key down lets onKeyLongPress fire for it, and it is consumed only
    // while the host has a dev overlay.
    if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      // Without a dev overlay, fast-forward goes to the default handling untracked.
      if ((host != null ? ((ReactHostImpl) host).devOverlay : null) != null) {
        event.startTracking();
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
    final DelegateState state = (DelegateState) delegate.state;
    // Long-pressing back or fast-forward opens dev options unless the overlay is the disabled
    // variant.
    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) && HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final DevOverlay devOverlay = ((ReactHostImpl) host).devOverlay;
        // A matching long-press is consumed only when the dialog opens; otherwise super decides.
        if (devOverlay != null && !(devOverlay instanceof DisabledDevOverlay)) {
          devOverlay.showDevOptionsDialog();
          return true;
        }
      }
    }

    return super.onKeyLongPress(keyCode, event);
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    final DelegateState state = (DelegateState) delegate.state;
    final boolean bridgeless = HostFlags.isBridgelessEnabled();
    DevOverlay devOverlay = null;
    if (bridgeless) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      // The overlay is read only in bridgeless mode; otherwise it stays null and every key goes to
      // super.
      if ((host != null ? ((ReactHostImpl) host).devOverlay : null) != null && host != null) {
        devOverlay = ((ReactHostImpl) host).devOverlay;
      }
    }
    if (devOverlay != null && devOverlay.isEnabled() && !(devOverlay instanceof DisabledDevOverlay)) {
      // 메뉴 키는 개발 메뉴를 열고, EditText 밖에서 R 키를 200ms 안에 두 번 누르면 JS를 다시 불러온다.
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        devOverlay.showDevOptionsDialog();
        return true;
      }
      final DoubleTapState doubleTap = state.doubleTapState;
      // Focus is read from the delegate's activity, so typing R into a text field never counts
      // toward the double tap.
      final View currentFocus = state.activity.getCurrentFocus();
      boolean didDoubleTap;
      // The first R press arms the flag and is still passed to super. A second press while armed
      // clears the flag, reloads JS and is consumed.
      if (keyCode == KeyEvent.KEYCODE_R && !(currentFocus instanceof EditText)) {
        if (doubleTap.awaitingSecondTap) {
          doubleTap.awaitingSecondTap = false;
          didDoubleTap = true;
        } else {
          doubleTap.awaitingSecondTap = true;
          // The delayed task receives the same state object. For example, R at 0 ms arms the flag
          // and passes through, and R at 120 ms finds it armed, clears it and reloads.
          new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(18, doubleTap), 200L);
          didDoubleTap = false;
        }
      } else {
        didDoubleTap = false;
      }
      if (didDoubleTap) {
        devOverlay.handleReloadJS();
        return true;
      }
    }

    return super.onKeyUp(keyCode, event);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final ReactHostImpl impl = (ReactHostImpl) host;
        final ReactContext context = impl.getCurrentReactContext();
        if (context != null) {
          final String action = intent.getAction();
          final Uri data = intent.getData();
          // Only VIEW and NDEF_DISCOVERED intents that carry a data URI are emitted to JS, but
          // every intent is still forwarded to the context below.
          if (data != null && (Intent.ACTION_VIEW.equals(action)
              || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action))) {
            final DeviceEventManagerModule deviceEventManager =
                context.getNativeModule(DeviceEventManagerModule.class);
            if (deviceEventManager != null) {
              deviceEventManager.emitNewIntentReceived(data);
            }
          }
          context.onNewIntent(impl.getCurrentActivity(), intent);
          return;
        }
        impl.raiseSoftException(null, "onNewIntent(intent = \"" + intent + "\")",
            "Tried to access onNewIntent while context is not ready");
        return;
      }
    }

    // super.onNewIntent runs only when bridgeless is off or no host exists.
    super.onNewIntent(intent);
  }

  @Override
  public final void onPause() {
    this.pauseHost();

    final MainApplication app = (MainApplication) getApplication();
    // A fresh weak reference records this activity without keeping it alive. When a host owner
    // exists, the resync resumes the host on this activity again, with the owner as back handler.
    app.currentActivityRef = new WeakReference<>(this);
    app.isResumed = false;
    if (app.hostOwner != null) {
      app.syncHostActivity();
    }
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    final ActivityDelegate activityDelegate = this.delegate;
    final PermissionResultAction action =
        new PermissionResultAction(activityDelegate, requestCode, permissions, grantResults);
    final ReactHostHandle host =
        ((MainApplication) activityDelegate.activity.getApplication()).getReactHost();
    // With no host, the state counts as BEFORE_CREATE, so the action is parked. Only one parked
    // action is kept, so a later result replaces one that is still waiting.
    if ((host != null ? ((ReactHostImpl) host).lifecycleStateManager.state : LifecycleState.BEFORE_CREATE)
        == LifecycleState.RESUMED) {
      action.invoke();
      return;
    }
    activityDelegate.pendingPermissionAction = action;
  }

  @Override
  public final void onResume() {
    // resumeHost runs super.onResume, resumes the host and replays any parked permission result
    // before the application records this activity.
    this.resumeHost();

    final MainApplication app = (MainApplication) getApplication();
    app.currentActivityRef = new WeakReference<>(this);
    app.isResumed = true;
    // Unlike in onPause, the resync here is unconditional, so the host is rebound to this activity
    // even without an owner.
    app.syncHostActivity();

    // The static instance is null when the service is not running, which skips the overlay
    // refresh.
    final BridgeService svc = BridgeService.instance;
    if (svc != null) {
      svc.updateOverlay();
    }
  }

  @Override
  public final void onUserLeaveHint() {
    super.onUserLeaveHint();
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final MainActivity activity = (MainActivity) state.activity;
        final ReactHostImpl impl = (ReactHostImpl) host;
        // The step is logged before the context check, so it is recorded even when no context is
        // ready.
        impl.stepLog.log("onUserLeaveHint(activity)", null);
        final ReactContext context = impl.getCurrentReactContext();
        if (context != null) {
          context.onUserLeaveHint(activity);
        }
      }
    }
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final ReactHostImpl impl = (ReactHostImpl) host;
        final ReactContext context = impl.getCurrentReactContext();
        if (context != null) {
          context.onWindowFocusChange(hasFocus);
          return;
        }
        // A focus change without a ready context is reported, not queued.
        impl.raiseSoftException(null, "onWindowFocusChange(hasFocus = \"" + hasFocus + "\")",
            "Tried to access onWindowFocusChange while context is not ready");
      }
    }
  }

  /**
   * Runs the platform onDestroy and then detaches this activity's React pieces: the surface in
   * bridgeless mode or the legacy host otherwise, and then the host lifecycle.
   */
  public final void destroyHost() {
    super.onDestroy();
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final SurfaceBinding surface = (SurfaceBinding) state.surface;
      if (surface != null) {
        surface.stop();
      }
      // The field is cleared even when it was already null.
      state.surface = null;
    } else {
      final LegacyHost legacyHost = (LegacyHost) state.legacyHost;
      if (legacyHost != null) {
        // Detaching the legacy host must happen on the UI thread, and the assertion enforces this.
        UiThreadUtil.assertOnUiThread();
        legacyHost.attached = false;
        state.legacyHost = null;
      }
    }
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final MainActivity activity = (MainActivity) state.activity;
        final ReactHostImpl impl = (ReactHostImpl) host;
        impl.stepLog.log("onHostDestroy(activity)", null);
        // If another activity has become current, the host is left alone. Only the owning activity
        // moves it to destroyed and clears its activity and frame-timing window.
        if (impl.getCurrentActivity() == activity) {
          final ReactContext context = impl.getCurrentReactContext();
          impl.lifecycleStateManager.moveToOnHostDestroy(context);
          impl.setCurrentActivity(null);
          final FrameTimingsObserver observer = impl.frameTimingsObserver;
          if (observer != null) {
            observer.setCurrentWindow(null);
          }
        }
      }
    }
  }

  /**
   * Runs the platform onPause, then checks that the host is pausing the activity it considers
   * current. With no current activity the check is skipped.
   */
  public final void pauseHost() {
    super.onPause();
    final DelegateState state = (DelegateState) delegate.state;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      if (host != null) {
        final MainActivity activity = (MainActivity) state.activity;
        final ReactHostImpl impl = (ReactHostImpl) host;
        impl.stepLog.log("onHostPause(activity)", null);
        final Activity currentActivity = impl.getCurrentActivity();
        if (currentActivity != null) {
          final boolean isCurrent = activity == currentActivity;
          if (!isCurrent) {
            final String message =
                "Pausing an activity that is not the current activity, this is incorrect! Current activity: "
                + currentActivity.getClass().getSimpleName() + " Paused activity: MainActivity";
            // A mismatch only logs a warning when this flag is on; otherwise it goes through
            // Preconditions.check with false.
            if (HostFlags.accessor.skipActivityIdentityAssertionOnHostPause()) {
              ReactLog.warn("ReactHost", "onHostPause(activity)", message);
            } else {
              Preconditions.check(isCurrent, message);
            }
          }
        }
        // The back handler is cleared and the host moved to paused even after a mismatch warning.
        impl.defaultBackHandler = null;
        impl.lifecycleStateManager.moveToOnHostPause(impl.getCurrentReactContext(), currentActivity);
      }
    }
  }

  public final void resumeHost() {
    super.onResume();
    final ActivityDelegate activityDelegate = this.delegate;
    final DelegateState state = activityDelegate.state;
    final MainActivity activity = (MainActivity) state.activity;
    if (HostFlags.isBridgelessEnabled()) {
      final ReactHostHandle host = (ReactHostHandle) state.reactHost;
      // The activity is passed both as the resumed activity and as the back handler.
      if (host != null) {
        ((ReactHostImpl) host).onHostResume(activity, activity);
      }
    }
    // 보류된 권한 결과는 Activity가 resumed 상태가 된 뒤 처리.
    final PermissionResultAction pending = activityDelegate.pendingPermissionAction;
    if (pending != null) {
      pending.invoke();
      // Cleared after invoking, so each parked action runs once.
      activityDelegate.pendingPermissionAction = null;
    }
  }
}
