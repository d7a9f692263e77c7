/*
 * Runs under Robolectric and checks small UI helpers one at a time: window-insets wrapping and
 * subtraction, edge-to-edge and status-bar styling of a window, the end of an action-bar show or
 * hide animation, a menu adapter that skips a hidden entry, a PixelCopy callback with its drawing
 * fallback, a key listener's input type, an alpha span, and several value types. Each test builds
 * its own objects. The only state they share is the activity field, and JUnit builds that field
 * again for every test method.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;
import android.text.InputType;
import android.text.TextPaint;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiPiecesTest {
    /**
     * setup() takes the Activity through create, start and resume, so its window and decor view
     * exist before any test uses them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void insets() {
        View decor = activity.getWindow().getDecorView();
        WindowInsets platform = decor.getRootWindowInsets();
        // The compat wrapper must hand back the very platform object and keep the decor view as
        // its root; equality goes by content, since a copy made with new WindowInsets(platform)
        // compares equal.
        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(decor, platform);
        assertSame(platform, compat.toWindowInsets());
        assertSame(decor, compat.impl.rootView);
        assertEquals(compat, compat.impl.rootWindowInsets);
        assertEquals(compat, new WindowInsetsCompat(new WindowInsets(platform)));

        Insets insets = Insets.of(10, 20, 0, 5);
        // Subtracting zero on every side returns the same Insets object, not a copy.
        assertSame(insets, WindowInsetsCompat.insetInsets(insets, 0, 0, 0, 0));
        // Each side is reduced and clamped at zero: left 10-15 gives 0, top 20-5 gives 15, right
        // 0-3 gives 0, and bottom 5-0 stays 5.
        Insets out = WindowInsetsCompat.insetInsets(insets, 15, 5, 3, 0);
        assertEquals(Arrays.asList(0, 15, 0, 5), Arrays.asList(out.left, out.top, out.right, out.bottom));
    }

    @Test
    public void systemBars() {
        Window window = activity.getWindow();
        WindowInsetsController bars = window.getInsetsController();
        WindowStyleHelper.applyEdgeToEdge(window);
        assertFalse(window.decorFitsSystemWindows());
        // OR-ing the two bar colours gives TRANSPARENT (0) only when both are 0; cutout mode 3
        // below is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS.
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor() | window.getNavigationBarColor());
        assertTrue(window.isNavigationBarContrastEnforced());
        assertEquals(16, bars.getSystemBarsAppearance() & 16); // dark nav icons
        assertEquals(3, window.getAttributes().layoutInDisplayCutoutMode);

        WindowStyleHelper.setStatusBarStyle(window, "dark-content");
        // Bit 8 is APPEARANCE_LIGHT_STATUS_BARS, which gives dark status icons: "dark-content"
        // sets it and "light-content" clears it.
        assertEquals(8, bars.getSystemBarsAppearance() & 8);
        WindowStyleHelper.setStatusBarStyle(window, "light-content");
        assertEquals(0, bars.getSystemBarsAppearance() & 8);

        // Hiding sets FLAG_FULLSCREEN and cutout mode 1 (SHORT_EDGES); showing swaps in
        // FLAG_FORCE_NOT_FULLSCREEN and mode 0 (DEFAULT), so each time the mask 0xC00 sees exactly
        // one of the two flags.
        WindowStyleHelper.setStatusBarHidden(window, true);
        assertEquals(0x400, window.getAttributes().flags & 0xC00); // FULLSCREEN, not FORCE_NOT_FULLSCREEN
        assertEquals(1, window.getAttributes().layoutInDisplayCutoutMode);
        WindowStyleHelper.setStatusBarHidden(window, false);
        assertEquals(0x800, window.getAttributes().flags & 0xC00);
        assertEquals(0, window.getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void actionBarAnimationEnd() {
        int[] calls = new int[2]; // destroyed modes, insets requests
        DecorActionBar bar = new DecorActionBar();
        bar.containerView = new ActionBarContainer(activity);
        bar.containerView.setTransitioning(true);
        // The overridden hooks only count calls, so the test sees what the listener triggers
        // without real layout or mode work.
        bar.overlayLayout = new ActionBarOverlayLayout(activity) {
            @Override public void requestApplyInsets() { calls[1]++; }
        };
        bar.deferredModeCallback = new ModeCallbackWrapper(null) {
            @Override public void onDestroyMode(ActionMode mode) { calls[0]++; }
        };
        ValueAnimator hide = ValueAnimator.ofFloat(0, 1);
        ActionBarAnimListener listener = new ActionBarAnimListener(bar, 0);
        hide.addListener(listener);
        bar.currentAnimation = hide;
        hide.start();
        hide.end();
        // Together, the animator's end() and the direct onEnd() must give one onDestroyMode and
        // two requestApplyInsets calls; mode 0 must also hide the container, clear transitioning
        // and drop currentAnimation.
        listener.onEnd();
        assertEquals(View.GONE, bar.containerView.getVisibility());
        assertFalse(bar.containerView.transitioning);
        assertNull(bar.currentAnimation);
        assertArrayEquals(new int[] {1, 2}, calls);

        bar.containerView.setVisibility(View.VISIBLE);
        // With mode 1 the end leaves the container visible and asks for a new layout instead.
        new ActionBarAnimListener(bar, 1).onEnd();
        assertEquals(View.VISIBLE, bar.containerView.getVisibility());
        assertTrue(bar.containerView.isLayoutRequested());
    }

    @Test
    public void menuAdapter() {
        ItemMenu menu = new ItemMenu();
        MenuEntry first = new MenuEntry("First"), hidden = new MenuEntry("Hidden"), last = new MenuEntry("Last");
        menu.items.addAll(Arrays.asList(first, hidden, last));
        menu.hiddenItem = hidden;
        MenuItemAdapter adapter = new MenuItemAdapter(new ListMenuController(menu, activity.getLayoutInflater()));
        // getCount leaves out the entry set as hiddenItem, so three items count as 2 and position
        // 1 maps to Last.
        assertEquals(2, adapter.getCount());

        FrameLayout parent = new FrameLayout(activity);
        TextView row = (TextView) adapter.getView(1, null, parent);
        assertEquals("Last", row.getText().toString());
        // Passing the row back as convertView must reuse the same TextView and only rebind its
        // text.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("First", row.getText().toString());

        // Clearing hiddenItem and notifying brings all three entries back, with Hidden at position
        // 1 again.
        menu.hiddenItem = null;
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());
        assertSame(hidden, adapter.getItem(1));
    }

    @Test
    public void bitmapCopy() {
        List<Bitmap> ready = new ArrayList<>();
        // The listener keeps the bitmap only for request code 7 and stores null otherwise, so a
        // wrong code would show up as null in ready.
        BitmapReadyListener listener = (code, bitmap) -> ready.add(code == 7 ? bitmap : null);
        Bitmap source = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // On SUCCESS a 4x3 bitmap arrives with the 2x2 source drawn at offset (1,1): pixel (2,2)
        // lies inside the source and is red, while pixel (0,0) lies outside it and stays 0.
        new BitmapCopyCallback(4, 3, source, 1, 1, listener, 7, null).onPixelCopyFinished(PixelCopy.SUCCESS);
        Bitmap copy = ready.get(0);
        assertEquals(Arrays.asList(4, 3, Color.RED, 0), Arrays.asList(copy.getWidth(), copy.getHeight(), copy.getPixel(2, 2), copy.getPixel(0, 0)));

        int[] draws = new int[1];
        View view = new View(activity) {
            @Override protected void onDraw(Canvas canvas) { draws[0]++; }
        };
        BitmapCopyCallback failed = new BitmapCopyCallback(4, 3, copy, 0, 0, listener, 7, view);
        failed.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA);
        assertEquals(1, ready.size()); // a zero-size view gives nothing
        // Once the view is laid out at 5x6, a failed copy falls back to drawing the view: the
        // delivered bitmap has the view's size and onDraw ran once.
        view.layout(0, 0, 5, 6);
        failed.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA);
        assertEquals(Arrays.asList(5, 6, 1), Arrays.asList(ready.get(1).getWidth(), ready.get(1).getHeight(), draws[0]));
    }

    @Test
    public void keyListenerDelegate() {
        KeyListenerDelegate delegate = new KeyListenerDelegate();
        // TextView.setKeyListener takes the field's input type from the listener, so the delegate
        // must report inputType; the key down and up pair must still insert the digit.
        delegate.inputType = InputType.TYPE_CLASS_PHONE;
        EditText edit = new EditText(activity);
        edit.setKeyListener(delegate);
        assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        assertEquals("1", edit.getText().toString());
    }

    @Test
    public void alphaSpan() {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.argb(200, 10, 20, 30));
        paint.bgColor = Color.argb(101, 1, 2, 3);
        AlphaSpan span = new AlphaSpan(0.5f);
        // A factor of 0.5 scales both alphas: the text alpha 200 becomes 100, and the background
        // alpha 101 becomes 51, so the 50.5 is rounded up rather than truncated.
        span.updateDrawState(paint);
        assertEquals(100, paint.getAlpha());
        assertEquals(Color.argb(51, 1, 2, 3), paint.bgColor);
        paint.bgColor = 0;
        // A background colour of 0 stays 0, so no colour is added where none was set.
        span.updateDrawState(paint);
        assertEquals(0, paint.bgColor);
    }

    @Test
    public void policyAndValueTypes() {
        assertSame(ModernPolicy.INSTANCE, new PolicyHolder().policy); // SDK 35
        for (ScrollMode mode : ScrollMode.values()) {
            // Each ScrollMode's value must equal its declaration position, so reordering the
            // constants changes the numbers.
            assertEquals(mode.ordinal(), mode.value);
        }
        // A String argument becomes the reason after the request-builder prefix, while an int is
        // reported as a size.
        assertEquals("Invalid request builder: no url", new RequestException("no url").getMessage());
        assertEquals("Invalid size: 5", new RequestException(5).getMessage());
        Node node = new Node();
        assertSame(node, new IndexedPair(node, 4).node);
        IndexedTimestamp stamp = new IndexedTimestamp(9_000_000L, 2);
        // 9000000 + 2 = 9000002: the timestamp keeps its microseconds and its index as separate
        // fields.
        assertEquals(9_000_002L, stamp.timeUs + stamp.index);

        // sync comes from KeyFormat's flag, and a plain BaseFormat gives false.
        assertTrue(new ChunkInfo(new KeyFormat(true), 0, 0).sync);
        assertFalse(new ChunkInfo(new KeyFormat(false), 0, 0).sync);
        assertFalse(new ChunkInfo(new BaseFormat(), 0, 0).sync);
        long firstUid = new LoadableChunk(null, null, 1, new Format(), 0, null, 0, 1) {}.uid;
        // A LoadableChunk made later must get a larger uid than one made before it.
        assertTrue(new LoadableChunk(null, null, 1, new Format(), 0, null, 0, 1) {}.uid > firstUid);

        assertEquals(PerformancePoint.HD_60, MediaHelpers.defaultPerformancePoint());
        // With no arguments the helper gives HD_60; 1920x1080 at 30 fps maps to the platform
        // constant FHD_30.
        assertEquals(PerformancePoint.FHD_30, MediaHelpers.performancePoint(1920, 1080, 30));
    }
}
