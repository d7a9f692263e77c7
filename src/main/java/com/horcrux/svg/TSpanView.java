package com.horcrux.svg;

import com.facebook.react.bridge.ReactContext;

/** A text node nested in another; it continues its parent's text layout state. */
public class TSpanView extends TextView {
  public TSpanView(ReactContext context) {
    super(context);
  }
}
