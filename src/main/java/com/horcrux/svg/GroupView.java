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
public class GroupView extends ViewGroup {
  public Path mPath;
  /** Font props pushed with this node's level of the text layout state. */
  public ReadableMap mFont;
  /** Clips what this node draws; null for none. */
  public Path clipPath;
  /**
   * This node's own text layout state (the one getTextRootLayoutState() hands out when this node is
   * the root).
   */
  public TextLayoutState layoutState;

  public GroupView(ReactContext context) {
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
      if (child instanceof GroupView) {
        ((GroupView) child).clearChildCache();
      }
    }
  }

  public void draw(Canvas canvas, Paint paint, float opacity) {
    clip(canvas, paint);
    pushLayoutState();
    drawGroup(canvas, paint, opacity);
    popLayoutState();
  }

  /** Applies the clip path, if any. */
  public void clip(Canvas canvas, Paint paint) {
    if (clipPath != null) {
      canvas.clipPath(clipPath);
    }
  }

  /** Draws the child nodes. */
  public void drawGroup(Canvas canvas, Paint paint, float opacity) {
    for (int c = 0; c < getChildCount(); c++) {
      View child = getChildAt(c);
      if (child instanceof GroupView) {
        ((GroupView) child).draw(canvas, paint, opacity);
      }
    }
  }

  /** The union of the child nodes' paths. */
  public Path getPath(Canvas canvas, Paint paint) {
    Path path = new Path();
    for (int c = 0; c < getChildCount(); c++) {
      View child = getChildAt(c);
      if (child instanceof GroupView) {
        path.addPath(((GroupView) child).getPathForUnion(canvas, paint));
      }
    }
    return path;
  }

  /**
   * This node's path as its parent unites it (react-native-svg's getPath(Canvas, Paint, Region.Op),
   * here without the op).
   */
  public Path getPathForUnion(Canvas canvas, Paint paint) {
    return getPath(canvas, paint);
  }

  /**
   * Starts a fresh text layout state sized from the canvas (react-native-svg's setupGlyphContext).
   */
  public void setupLayoutState(Canvas canvas) {
    layoutState = new TextLayoutState(canvas.getWidth(), canvas.getHeight());
  }

  /**
   * The text layout state of the outermost text node above this one, or this node's own
   * (react-native-svg's getTextRootGlyphContext).
   */
  public TextLayoutState getTextRootLayoutState() {
    GroupView root = this;
    for (ViewParent parent = getParent(); parent instanceof GroupView;
        parent = parent.getParent()) {
      if (parent instanceof TextView) {
        root = (GroupView) parent;
      }
    }
    if (root.layoutState == null) {
      root.layoutState = new TextLayoutState(root.getWidth(), root.getHeight());
    }
    return root.layoutState;
  }

  /** Opens this node's level of the text layout state (react-native-svg's pushGlyphContext). */
  public void pushLayoutState() {
    getTextRootLayoutState().pushProperties(this, mFont);
    getTextRootLayoutState().finishPush();
  }

  /** Closes the level pushLayoutState() opened (react-native-svg's popGlyphContext). */
  public void popLayoutState() {
    getTextRootLayoutState().pop();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  }
}
