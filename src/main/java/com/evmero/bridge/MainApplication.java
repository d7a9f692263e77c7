/*
 * Owns a single lazily built React host and decides which activity and back handler it resumes
 * with. Startup configures the native library loader, then picks a feature-flag set from the
 * helper's mode and finally runs StreamCloser.closeAll. A loader failure is logged and ends
 * startup before any flags are set. Activities record themselves in currentActivityRef and
 * isResumed, and an optional hostOwner can take over back handling through syncHostActivity.
 */
package com.evmero.bridge;

import android.app.Application;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.BackPressDispatcher;
import unnamed.DefaultFlags;
import unnamed.ExperimentalFlags;
import unnamed.HostFactory;
import unnamed.HostOwner;
import unnamed.Logger;
import unnamed.MediaProjectionHelper;
import unnamed.ReactHostHandle;
import unnamed.StreamCloser;
import unnamed.UnmatchedBranch;

public final class MainApplication extends Application {
  public static final int defaultMode = 0;

  /**
   * The host is built on the first getReactHost call and cached, so every later call returns the
   * same instance.
   */
  public final Lazy reactHostHolder =
      LazyKt.lazy(new HostFactory(2, this));

  public HostOwner hostOwner;
  /**
   * Starts as a reference to null, so get() yields null until an activity records itself.
   */
  public WeakReference currentActivityRef = new WeakReference<>(null);
  public boolean isResumed;

  public final ReactHostHandle getReactHost() {
    return (ReactHostHandle) reactHostHolder.getValue();
  }

  // Host를 소유할 Activity를 판정하여 Host에 알림.
  public final void syncHostActivity() {
    final MainActivity currentActivity = (MainActivity) currentActivityRef.get();

    // If the host is resumed under a different activity than the recorded one, it is paused first
    // so the resume below is a real transition. For example, a context on activity A with B now
    // recorded is paused and then resumed with B.
    if (((ReactHostImpl) getReactHost()).lifecycleStateManager.state == LifecycleState.RESUMED) {
      final ReactContext prevContext = ((ReactHostImpl) getReactHost()).getCurrentReactContext();
      if ((prevContext != null ? prevContext.getCurrentActivity() : null) != currentActivity) {
        final ReactHostImpl impl = (ReactHostImpl) getReactHost();
        impl.stepLog.log("onHostPause()", null);
        impl.defaultBackHandler = null;
        impl.lifecycleStateManager.moveToOnHostPause(impl.getCurrentReactContext(), impl.getCurrentActivity());
      }
    }
    final ReactHostHandle host = getReactHost();
    final BackPressDispatcher owner = hostOwner;
    // A host owner, when set, receives back presses instead of the activity.
    final BackPressDispatcher handler = owner == null ? currentActivity : owner;
    ((ReactHostImpl) host).onHostResume(currentActivity, handler);
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    MediaProjectionHelper.get().enabled = true;

    try {
      // The mapping is assigned under the SoLoader class lock before init, so init sees it.
      synchronized (SoLoader.class) {
        SoLoader.externalSoMapping = OpenSourceMergedSoMapping.INSTANCE;
      }
      SoLoader.init(this, 0);
    } catch (IOException e) {
      Logger.logException(e);
      return;
    }
    // Ordinals 0, 1 and 2 each choose a flag set; any other ordinal fails the unmatched branch and
    // returns before closeAll.
    switch (MediaProjectionHelper.mode.ordinal()) {
      case 0: {
        ReactNativeFeatureFlagsCxxInterop.override(new DefaultFlags(0));
        break;
      }
      case 1: {
        ReactNativeFeatureFlagsCxxInterop.override(new ExperimentalFlags(0));
        break;
      }
      case 2: {
        ReactNativeFeatureFlagsCxxInterop.override(new ExperimentalFlags(1));
        break;
      }
      default: {
        UnmatchedBranch.fail();
        return;
      }
    }

    StreamCloser.closeAll();
  }
}
