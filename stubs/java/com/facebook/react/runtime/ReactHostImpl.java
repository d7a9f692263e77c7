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
import java.util.concurrent.atomic.AtomicInteger;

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
  public static final AtomicInteger v = new AtomicInteger();

  public final Context a;
  public final List<Function1<ReactApplicationContext, Object>> moduleFactories;
  public DevOverlay f;
  public final HashSet<SurfaceBinding> h = new HashSet<>();
  public ReactInstance j;
  public final StepLog n = new StepLog();
  public final StateMachine o = new StateMachine();
  public BackPressDispatcher p;
  public FrameTimingsObserver t;
  private ReactApplicationContext context;
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactHostImpl(Context app, List<Function1<ReactApplicationContext, Object>> moduleFactories) {
    this.a = app;
    this.moduleFactories = moduleFactories;
    v.incrementAndGet();
    boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    this.f = debuggable ? new DevOptionsOverlay(this) : new DisabledDevOverlay();
  }

  /** Logs the host's steps. */
  public static final class StepLog {
    public void a(String step, String detail) {
      Log.d("ReactHost", detail == null ? step : step + ": " + detail);
    }
  }

  /** The host lifecycle state and its moves, passed on to the React context. */
  public static final class StateMachine {
    public LifecycleState k = LifecycleState.BEFORE_CREATE;

    /** Destroy. */
    public void X(ReactContext context) {
      if (context != null) {
        if (k == LifecycleState.RESUMED) {
          context.onHostPause();
        }
        context.onHostDestroy();
      }
      k = LifecycleState.BEFORE_CREATE;
    }

    /** Pause. */
    public void Y(ReactContext context, Activity activity) {
      if (context != null) {
        if (k == LifecycleState.BEFORE_CREATE) {
          context.onHostResume(activity);
          context.onHostPause();
        } else if (k == LifecycleState.RESUMED) {
          context.onHostPause();
        }
      }
      k = LifecycleState.BEFORE_RESUME;
    }

    /** Resume. */
    public void Z(ReactContext context, Activity activity) {
      if (context != null) {
        context.onHostResume(activity);
      }
      k = LifecycleState.RESUMED;
    }
  }

  /** The current activity. */
  public Activity b() {
    return currentActivity.get();
  }

  /** The React context, or null before the instance is made. */
  public ReactContext c() {
    return context;
  }

  /** Resume with this activity as current and this default back handler (idempotent). */
  public void g(Activity activity, BackPressDispatcher backHandler) {
    p = backHandler;
    i(activity);
    o.Z(c(), activity);
  }

  /** A soft error: logged, never thrown. */
  public void h(Throwable error, String method, String message) {
    Log.w("ReactHost", method + ": " + message, error);
  }

  /** Sets (or with null clears) the current activity; frame timings follow its window. */
  public void i(Activity activity) {
    currentActivity = new WeakReference<>(activity);
    if (t != null) {
      t.setCurrentWindow(activity != null ? activity.getWindow() : null);
    }
  }

  /** Gets or makes the React instance; attempt counts retries. */
  public synchronized Object j(int attempt) {
    n.a("getOrCreateInstance", "attempt " + attempt);
    if (j == null) {
      ReactApplicationContext ctx = new ReactApplicationContext(a);
      List<Object> modules = new ArrayList<>();
      modules.add(new DeviceEventManagerModule(ctx, () -> {
        if (p != null) {
          p.dispatchBackPress();
        }
      }));
      modules.add(new AppearanceModule(ctx));
      for (Function1<ReactApplicationContext, Object> factory : moduleFactories) {
        modules.add(factory.invoke(ctx));
      }
      j = new ReactInstance(ctx, modules);
      context = ctx;
      if (o.k == LifecycleState.RESUMED) {
        ctx.onHostResume(b());
      }
    }
    return j;
  }

  /** Reload: the instance and its context are destroyed and made again (no JS bundle to run). */
  public synchronized void reload(String reason) {
    n.a("reload", reason);
    if (context != null) {
      context.onHostDestroy();
    }
    j = null;
    context = null;
    j(0);
  }
}
