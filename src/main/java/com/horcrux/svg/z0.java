package com.horcrux.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewParent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

import unnamed.BaselineAlignment;
import unnamed.InlineTextNode;
import unnamed.LengthValue;
import unnamed.TextLayoutState;

/**
 * Holds the x, y, dx, dy and rotation lists (s, t, v, w, u) and pushes them onto a shared
 * TextLayoutState while its path is built; the built path is cached in mPath.
 */
public class z0 extends g {
  public BaselineAlignment r;
  public ArrayList s;
  public ArrayList t;
  public ArrayList u;
  public ArrayList v;
  public ArrayList w;
  public LengthValue n = null;
  public LengthValue o = null;
  public String p = null;
  public int q = 1;
  // Cached sum of the children's p() values; NaN until computed.
  public double x = Double.NaN;

  public z0(ReactContext context) {
    super(context);
  }

  @Override
  public void clearCache() {
    // Clearing x makes the next p() re-sum the children instead of returning a stale total.
    this.x = Double.NaN;
    super.clearCache();
  }

  @Override
  public void draw(Canvas canvas, Paint paint, float opacity) {
    n(canvas);
    clip(canvas, paint);
    o(canvas, paint);
    m();
    h(canvas, paint, opacity);
    l();
  }

  @Override
  public Path getPath(Canvas canvas, Paint paint) {
    // A cached path is returned without calling n().
    if (this.mPath != null) {
      return this.mPath;
    }
    n(canvas);
    return o(canvas, paint);
  }

  @Override
  public void invalidate() {
    // Only a node whose path was built walks up; one with no path has no cached state here to
    // drop.
    if (this.mPath != null) {
      super.invalidate();
      z0 root = this;

      // Walk up to the outermost z0 and clear the caches below it.
      for (ViewParent parent = this.getParent(); parent instanceof z0; parent = root.getParent()) {
        root = (z0) parent;
      }

      root.clearChildCache();
    }
  }

  @Override
  public final Path j(Canvas canvas, Paint paint) {
    return this.getPath(canvas, paint);
  }

  @Override
  public void m() {
    // Only a node that is neither InlineTextNode nor y0 starts from a fresh layout state.
    boolean isRoot = !(this instanceof InlineTextNode) && !(this instanceof y0);

    TextLayoutState target = k();
    ReadableMap props = this.i;
    ArrayList xList = this.s;
    ArrayList yList = this.t;
    ArrayList dxList = this.v;
    ArrayList dyList = this.w;
    ArrayList rotationList = this.u;
    Integer noIndex = Integer.valueOf(-1);
    // The outermost node zeroes every depth and position and sets every index to -1, so values
    // left from an earlier layout do not carry into this one.
    if (isRoot) {
      target.rotationDepth = 0;
      target.dyDepth = 0;
      target.dxDepth = 0;
      target.yDepth = 0;
      target.xDepth = 0;
      target.rotationIndex = -1;
      target.dyIndex = -1;
      target.dxIndex = -1;
      target.yIndex = -1;
      target.xIndex = -1;
      target.currentDy = 0.0D;
      target.currentDx = 0.0D;
      target.currentY = 0.0D;
      target.currentX = 0.0D;
    }

    target.pushProperties(this, props);

    // A null or empty list pushes no level and leaves the depth unchanged; a non-empty one adds a
    // level whose index starts at -1, before any entry is used.
    if (xList != null && xList.size() != 0) {
      target.xDepth++;
      target.xIndex = -1;
      target.xIndexStack.add(noIndex);
      target.xs = TextLayoutState.toLengthArray(xList);
      target.xStack.add(target.xs);
    }

    if (yList != null && yList.size() != 0) {
      target.yDepth++;
      target.yIndex = -1;
      target.yIndexStack.add(noIndex);
      target.ys = TextLayoutState.toLengthArray(yList);
      target.yStack.add(target.ys);
    }

    if (dxList != null && dxList.size() != 0) {
      target.dxDepth++;
      target.dxIndex = -1;
      target.dxIndexStack.add(noIndex);
      target.dxs = TextLayoutState.toLengthArray(dxList);
      target.dxStack.add(target.dxs);
    }

    if (dyList != null && dyList.size() != 0) {
      target.dyDepth++;
      target.dyIndex = -1;
      target.dyIndexStack.add(noIndex);
      target.dys = TextLayoutState.toLengthArray(dyList);
      target.dyStack.add(target.dys);
    }

    if (rotationList != null && rotationList.size() != 0) {
      target.rotationDepth++;
      target.rotationIndex = -1;
      target.rotationIndexStack.add(noIndex);
      double[] rotations = new double[rotationList.size()];
      int i = 0;

      // Only the numeric value of each LengthValue is kept; its unit is dropped.
      for (int size = rotations.length; i < size; ++i) {
        rotations[i] = ((LengthValue) rotationList.get(i)).value;
      }

      target.rotations = rotations;
      target.rotationStack.add(target.rotations);
    }

    target.finishPush();
  }

  public final Path o(Canvas canvas, Paint paint) {
    if (this.mPath != null) {
      return this.mPath;
    } else {
      // m() and l() bracket the super call so the path is built with this node's lists pushed.
      this.m();
      this.mPath = super.getPath(canvas, paint);
      this.l();
      return this.mPath;
    }
  }

  /**
   * Recursively sums p() over direct z0 children; other views add nothing, and no children gives
   * 0.0. A NaN total is never kept, so it is recomputed on every call.
   */
  public double p(Paint paint) {
    if (!Double.isNaN(this.x)) {
      return this.x;
    } else {
      double res = 0.0D;

      for (int i = 0; i < this.getChildCount(); ++i) {
        View child = this.getChildAt(i);
        if (child instanceof z0) {
          res += ((z0) child).p(paint);
        }
      }

      this.x = res;
      return res;
    }
  }

  public void q(String name) {
    // invalidate() drops caches only when a path was already built.
    this.r = BaselineAlignment.fromName(name);
    this.invalidate();
  }
}
