package com.horcrux.svg;

import com.facebook.react.bridge.ReactContext;

/** A text node nested in another; it continues its parent's text layout state. */
public class y0 extends z0 {
  public y0(ReactContext context) {
    super(context);
  }
}
