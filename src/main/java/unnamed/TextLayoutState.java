package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.horcrux.svg.GroupView;

import java.util.ArrayList;

/**
 * The layout state that the text nodes of one text root share while its glyphs are placed: the
 * current position, and per list (x, y, dx, dy, rotate) a stack of the nodes' arrays with each
 * array's next index. Each node opens a level (pushProperties, its lists, finishPush) and closes it
 * with pop.
 */
public final class TextLayoutState {
    private static final LengthValue[] NONE = new LengthValue[0];

    /** One open level: the node, its font props and the list depths before its lists were pushed. */
    public static final class Level {
        public final GroupView node;
        public final ReadableMap font;
        final int xDepth, yDepth, dxDepth, dyDepth, rotationDepth;

        Level(GroupView node, ReadableMap font, TextLayoutState s) {
            this.node = node;
            this.font = font;
            xDepth = s.xDepth;
            yDepth = s.yDepth;
            dxDepth = s.dxDepth;
            dyDepth = s.dyDepth;
            rotationDepth = s.rotationDepth;
        }
    }

    public final double width;
    public final double height;
    public int xDepth, yDepth, dxDepth, dyDepth, rotationDepth;
    public int xIndex = -1, yIndex = -1, dxIndex = -1, dyIndex = -1, rotationIndex = -1;
    public double currentX, currentY, currentDx, currentDy;
    public final ArrayList<Integer> xIndexStack = new ArrayList<>();
    public final ArrayList<Integer> yIndexStack = new ArrayList<>();
    public final ArrayList<Integer> dxIndexStack = new ArrayList<>();
    public final ArrayList<Integer> dyIndexStack = new ArrayList<>();
    public final ArrayList<Integer> rotationIndexStack = new ArrayList<>();
    public LengthValue[] xs = NONE, ys = NONE, dxs = NONE, dys = NONE;
    public double[] rotations = new double[0];
    public final ArrayList<LengthValue[]> xStack = new ArrayList<>();
    public final ArrayList<LengthValue[]> yStack = new ArrayList<>();
    public final ArrayList<LengthValue[]> dxStack = new ArrayList<>();
    public final ArrayList<LengthValue[]> dyStack = new ArrayList<>();
    public final ArrayList<double[]> rotationStack = new ArrayList<>();
    /** The open levels, innermost last. */
    public final ArrayList<Level> levels = new ArrayList<>();
    private Level pending;

    public TextLayoutState(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public static LengthValue[] toLengthArray(ArrayList list) {
        return (LengthValue[]) list.toArray(NONE);
    }

    /** Starts a level for this node and its font props. */
    public void pushProperties(GroupView node, ReadableMap font) {
        pending = new Level(node, font, this);
    }

    /** Opens the level started by pushProperties, once the node's lists are pushed. */
    public void finishPush() {
        levels.add(pending);
        pending = null;
    }

    /** Closes the innermost level: each list it pushed is dropped and the previous one is current again. */
    public void pop() {
        Level level = levels.remove(levels.size() - 1);
        for (; xDepth > level.xDepth; xDepth--) {
            xs = popTop(xStack, NONE);
            xIndex = popTop(xIndexStack, -1);
        }
        for (; yDepth > level.yDepth; yDepth--) {
            ys = popTop(yStack, NONE);
            yIndex = popTop(yIndexStack, -1);
        }
        for (; dxDepth > level.dxDepth; dxDepth--) {
            dxs = popTop(dxStack, NONE);
            dxIndex = popTop(dxIndexStack, -1);
        }
        for (; dyDepth > level.dyDepth; dyDepth--) {
            dys = popTop(dyStack, NONE);
            dyIndex = popTop(dyIndexStack, -1);
        }
        for (; rotationDepth > level.rotationDepth; rotationDepth--) {
            rotations = popTop(rotationStack, new double[0]);
            rotationIndex = popTop(rotationIndexStack, -1);
        }
    }

    /** Removes the top of the stack and returns the new top, or none when it is empty. */
    private static <T> T popTop(ArrayList<T> stack, T none) {
        stack.remove(stack.size() - 1);
        return stack.isEmpty() ? none : stack.get(stack.size() - 1);
    }
}
