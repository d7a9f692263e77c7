package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevOptionsOverlay;
import com.facebook.react.devsupport.inspector.FrameTimingsObserver;
import com.facebook.react.modules.appearance.AppearanceModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BackPressDispatcher;
import unnamed.DevOverlay;
import unnamed.DisabledDevOverlay;
import unnamed.ReactHostHandle;
import unnamed.SurfaceBinding;

/**
 * Stand-in for React Native's bridgeless host (ReactHostImpl): no JS engine runs. It makes the
 * React context and instance with the core modules and the app's module factories, holds the
 * attached surfaces and the current activity, and moves through the host lifecycle states.
 */
public class ReactHostImpl implements ReactHostHandle {
  public final Context context;
  public final List<Function1<ReactApplicationContext, Object>> moduleFactories;
  public DevOverlay devOverlay;
  public final HashSet<SurfaceBinding> attachedSurfaces = new HashSet<>();
  public ReactInstance reactInstance;
  public final StepLog stepLog = new StepLog();
  public final StateMachine lifecycleStateManager = new StateMachine();
  public BackPressDispatcher defaultBackHandler;
  public FrameTimingsObserver frameTimingsObserver;
  private ReactApplicationContext reactContext;
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactHostImpl(Context app, List<Function1<ReactApplicationContext, Object>> moduleFactories) {
    this.context = app;
    this.moduleFactories = moduleFactories;
    boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    this.devOverlay = debuggable ? new DevOptionsOverlay(this) : new DisabledDevOverlay();
  }

  /** Logs the host's steps. */
  public static final class StepLog {
    public void log(String step, String detail) {
      Log.d("ReactHost", detail == null ? step : step + ": " + detail);
    }
  }

  /** The host lifecycle state and its moves, passed on to the React context. */
  public static final class StateMachine {
    public LifecycleState state = LifecycleState.BEFORE_CREATE;

    public void moveToOnHostDestroy(ReactContext context) {
      if (context != null) {
        if (state == LifecycleState.RESUMED) {
          context.onHostPause();
        }
        context.onHostDestroy();
      }
      state = LifecycleState.BEFORE_CREATE;
    }

    public void moveToOnHostPause(ReactContext context, Activity activity) {
      if (context != null) {
        if (state == LifecycleState.BEFORE_CREATE) {
          context.onHostResume(activity);
          context.onHostPause();
        } else if (state == LifecycleState.RESUMED) {
          context.onHostPause();
        }
      }
      state = LifecycleState.BEFORE_RESUME;
    }

    public void moveToOnHostResume(ReactContext context, Activity activity) {
      if (context != null) {
        context.onHostResume(activity);
      }
      state = LifecycleState.RESUMED;
    }
  }

  /** The current activity. */
  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  /** The React context, or null before the instance is made. */
  public ReactContext getCurrentReactContext() {
    return reactContext;
  }

  /** Resume with this activity as current and this default back handler (idempotent). */
  public void onHostResume(Activity activity, BackPressDispatcher backHandler) {
    defaultBackHandler = backHandler;
    setCurrentActivity(activity);
    lifecycleStateManager.moveToOnHostResume(getCurrentReactContext(), activity);
  }

  /** A soft error: logged, never thrown. */
  public void raiseSoftException(Throwable error, String method, String message) {
    Log.w("ReactHost", method + ": " + message, error);
  }

  /** Sets (or with null clears) the current activity; frame timings follow its window. */
  public void setCurrentActivity(Activity activity) {
    currentActivity = new WeakReference<>(activity);
    if (frameTimingsObserver != null) {
      frameTimingsObserver.setCurrentWindow(activity != null ? activity.getWindow() : null);
    }
  }

  /** Gets or makes the React instance; attempt counts retries. */
  public synchronized Object getOrCreateInstance(int attempt) {
    stepLog.log("getOrCreateInstance", "attempt " + attempt);
    if (reactInstance == null) {
      ReactApplicationContext ctx = new ReactApplicationContext(context);
      List<Object> modules = new ArrayList<>();
      modules.add(new DeviceEventManagerModule(ctx, () -> {
        if (defaultBackHandler != null) {
          defaultBackHandler.dispatchBackPress();
        }
      }));
      modules.add(new AppearanceModule(ctx));
      for (Function1<ReactApplicationContext, Object> factory : moduleFactories) {
        modules.add(factory.invoke(ctx));
      }
      reactInstance = new ReactInstance(ctx, modules);
      reactContext = ctx;
      if (lifecycleStateManager.state == LifecycleState.RESUMED) {
        ctx.onHostResume(getCurrentActivity());
      }
    }
    return reactInstance;
  }

  /** Reload: the instance and its context are destroyed and made again (no JS bundle to run). */
  public synchronized void reload(String reason) {
    stepLog.log("reload", reason);
    if (reactContext != null) {
      reactContext.onHostDestroy();
    }
    reactInstance = null;
    reactContext = null;
    getOrCreateInstance(0);
  }
}
