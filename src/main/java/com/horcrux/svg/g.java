package com.horcrux.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import unnamed.TextLayoutState;

/**
 * An SVG group node: draws its child nodes, and its path is the union of theirs. Text nodes below
 * share the text layout state of their outermost text node.
 */
public class g extends ViewGroup {
  public Path mPath;
  /** Font props pushed with this node's level of the text layout state. */
  public ReadableMap i;
  /** Clips what this node draws; null for none. */
  public Path clipPath;
  /** This node's own text layout state (the one k() hands out when this node is the root). */
  public TextLayoutState layoutState;

  public g(ReactContext context) {
    super(context);
  }

  public void clearCache() {
    mPath = null;
  }

  /** Clears the caches of this node and of every node below it. */
  public void clearChildCache() {
    clearCache();
    for (int c = 0; c < getChildCount(); c++) {
      View child = getChildAt(c);
      if (child instanceof g) {
        ((g) child).clearChildCache();
      }
    }
  }

  public void draw(Canvas canvas, Paint paint, float opacity) {
    clip(canvas, paint);
    m();
    h(canvas, paint, opacity);
    l();
  }

  /** Applies the clip path, if any. */
  public void clip(Canvas canvas, Paint paint) {
    if (clipPath != null) {
      canvas.clipPath(clipPath);
    }
  }

  /** Draws the child nodes. */
  public void h(Canvas canvas, Paint paint, float opacity) {
    for (int c = 0; c < getChildCount(); c++) {
      View child = getChildAt(c);
      if (child instanceof g) {
        ((g) child).draw(canvas, paint, opacity);
      }
    }
  }

  /** The union of the child nodes' paths. */
  public Path getPath(Canvas canvas, Paint paint) {
    Path path = new Path();
    for (int c = 0; c < getChildCount(); c++) {
      View child = getChildAt(c);
      if (child instanceof g) {
        path.addPath(((g) child).j(canvas, paint));
      }
    }
    return path;
  }

  /** This node's path as its parent unites it. */
  public Path j(Canvas canvas, Paint paint) {
    return getPath(canvas, paint);
  }

  /** Starts a fresh text layout state sized from the canvas. */
  public void n(Canvas canvas) {
    layoutState = new TextLayoutState(canvas.getWidth(), canvas.getHeight());
  }

  /** The text layout state of the outermost text node above this one, or this node's own. */
  public TextLayoutState k() {
    g root = this;
    for (ViewParent parent = getParent(); parent instanceof g; parent = parent.getParent()) {
      if (parent instanceof z0) {
        root = (g) parent;
      }
    }
    if (root.layoutState == null) {
      root.layoutState = new TextLayoutState(root.getWidth(), root.getHeight());
    }
    return root.layoutState;
  }

  /** Opens this node's level of the text layout state. */
  public void m() {
    k().pushProperties(this, i);
    k().finishPush();
  }

  /** Closes the level m() opened. */
  public void l() {
    k().pop();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  }
}
