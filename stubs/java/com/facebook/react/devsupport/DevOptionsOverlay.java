package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.react.runtime.ReactHostImpl;

import unnamed.DevOverlay;

/**
 * Stand-in for React Native's dev support overlay in a debuggable app: the dev options are a plain
 * dialog, and a reload makes the host's instance again.
 */
public class DevOptionsOverlay implements DevOverlay {
  private final ReactHostImpl host;

  public DevOptionsOverlay(ReactHostImpl host) {
    this.host = host;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void showDevOptionsDialog() {
    Activity activity = host.getCurrentActivity();
    if (activity != null) {
      new AlertDialog.Builder(activity).setTitle("Dev options")
          .setMessage("No JS bundle runs in this build.").setPositiveButton(android.R.string.ok, null).show();
    }
  }

  @Override
  public void handleReloadJS() {
    host.reload("DevOptionsOverlay.handleReloadJS()");
  }
}
