/*
 * Turns the result of a PixelCopy request into a bitmap for the listener, tagged with the request
 * code. On success it crops by drawing the captured source into a new width×height ARGB_8888
 * bitmap at (srcX, srcY). On failure it draws the view itself into a bitmap the size of the view.
 * The source bitmap is recycled on both paths, so it must not be used after this callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.PixelCopy;
import android.view.View;

public final class BitmapCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {

    public final int width;
    public final int height;
    public final Bitmap source;
    public final int srcX;
    public final int srcY;
    public final BitmapReadyListener callback;
    public final int requestCode;
    public final View view;

    public BitmapCopyCallback(int width, int height, Bitmap source, int srcX, int srcY, BitmapReadyListener callback, int requestCode, View view) {
        this.width = width;
        this.height = height;
        this.source = source;
        this.srcX = srcX;
        this.srcY = srcY;
        this.callback = callback;
        this.requestCode = requestCode;
        this.view = view;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        Bitmap bitmap = this.source;
        BitmapReadyListener listener = this.callback;
        int code = this.requestCode;
        Bitmap fallbackBitmap = null;
        // Every result other than PixelCopy.SUCCESS takes the fallback path.
        if (copyResult == PixelCopy.SUCCESS) {
            // The source is drawn with its left edge at srcX. For example, srcX = -10 shifts it 10
            // pixels left, so source column 10 lands at x 0 and anything outside width×height is
            // clipped.
            Bitmap croppedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            new Canvas(croppedBitmap).drawBitmap(bitmap, this.srcX, this.srcY, null);
            bitmap.recycle();
            listener.onBitmapReady(code, croppedBitmap);
        } else {
            bitmap.recycle();
            // Pixel copy failed: fall back to drawing the view directly
            View view = this.view;
            // A view with zero width or height gets no bitmap, and in that case the listener is
            // not called at all.
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                fallbackBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(fallbackBitmap));
            }
            if (fallbackBitmap != null) {
                listener.onBitmapReady(code, fallbackBitmap);
            }
        }
    }
}
