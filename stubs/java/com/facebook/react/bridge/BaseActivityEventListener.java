package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for React Native's BaseActivityEventListener: an adapter whose methods do nothing. */
public class BaseActivityEventListener implements ActivityEventListener {
  public BaseActivityEventListener() {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onNewIntent(Intent intent) {
  }
}
