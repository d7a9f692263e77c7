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
 * Holds the x, y, dx, dy and rotation lists (mPositionX, mPositionY, mDeltaX, mDeltaY, mRotate) and
 * pushes them onto a shared TextLayoutState while its path is built; the built path is cached in
 * mPath.
 */
public class TextView extends GroupView {
  public BaselineAlignment mAlignmentBaseline;
  public ArrayList mPositionX;
  public ArrayList mPositionY;
  public ArrayList mRotate;
  public ArrayList mDeltaX;
  public ArrayList mDeltaY;
  public LengthValue mInlineSize = null;
  public LengthValue mTextLength = null;
  public String mBaselineShift = null;
  public int mLengthAdjust = 1;
  // Cached sum of the children's getSubtreeTextChunksTotalAdvance() values; NaN until computed.
  public double cachedAdvance = Double.NaN;

  public TextView(ReactContext context) {
    super(context);
  }

  @Override
  public void clearCache() {
    // Clearing cachedAdvance makes the next getSubtreeTextChunksTotalAdvance() re-sum the children
    // instead of returning a stale total.
    this.cachedAdvance = Double.NaN;
    super.clearCache();
  }

  @Override
  public void draw(Canvas canvas, Paint paint, float opacity) {
    setupLayoutState(canvas);
    clip(canvas, paint);
    getGroupPath(canvas, paint);
    pushLayoutState();
    drawGroup(canvas, paint, opacity);
    popLayoutState();
  }

  @Override
  public Path getPath(Canvas canvas, Paint paint) {
    // A cached path is returned without calling setupLayoutState().
    if (this.mPath != null) {
      return this.mPath;
    }
    setupLayoutState(canvas);
    return getGroupPath(canvas, paint);
  }

  @Override
  public void invalidate() {
    // Only a node whose path was built walks up; one with no path has no cached state here to
    // drop.
    if (this.mPath != null) {
      super.invalidate();
      TextView root = this;

      // Walk up to the outermost TextView and clear the caches below it.
      for (ViewParent parent = this.getParent(); parent instanceof TextView;
          parent = root.getParent()) {
        root = (TextView) parent;
      }

      root.clearChildCache();
    }
  }

  @Override
  public final Path getPathForUnion(Canvas canvas, Paint paint) {
    return this.getPath(canvas, paint);
  }

  @Override
  public void pushLayoutState() {
    // Only a node that is neither InlineTextNode nor TSpanView starts from a fresh layout state.
    boolean isRoot = !(this instanceof InlineTextNode) && !(this instanceof TSpanView);

    TextLayoutState target = getTextRootLayoutState();
    ReadableMap props = this.mFont;
    ArrayList xList = this.mPositionX;
    ArrayList yList = this.mPositionY;
    ArrayList dxList = this.mDeltaX;
    ArrayList dyList = this.mDeltaY;
    ArrayList rotationList = this.mRotate;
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

  public final Path getGroupPath(Canvas canvas, Paint paint) {
    if (this.mPath != null) {
      return this.mPath;
    } else {
      // pushLayoutState() and popLayoutState() bracket the super call so the path is built with
      // this node's lists pushed.
      this.pushLayoutState();
      this.mPath = super.getPath(canvas, paint);
      this.popLayoutState();
      return this.mPath;
    }
  }

  /**
   * Recursively sums getSubtreeTextChunksTotalAdvance() over direct TextView children; other views
   * add nothing, and no children gives 0.0. A NaN total is never kept, so it is recomputed on every
   * call.
   */
  public double getSubtreeTextChunksTotalAdvance(Paint paint) {
    if (!Double.isNaN(this.cachedAdvance)) {
      return this.cachedAdvance;
    } else {
      double res = 0.0D;

      for (int i = 0; i < this.getChildCount(); ++i) {
        View child = this.getChildAt(i);
        if (child instanceof TextView) {
          res += ((TextView) child).getSubtreeTextChunksTotalAdvance(paint);
        }
      }

      this.cachedAdvance = res;
      return res;
    }
  }

  /**
   * Sets the alignment baseline by name (react-native-svg's setMethod, for its "alignmentBaseline"
   * prop).
   */
  public void setAlignmentBaseline(String name) {
    // invalidate() drops caches only when a path was already built.
    this.mAlignmentBaseline = BaselineAlignment.fromName(name);
    this.invalidate();
  }
}
