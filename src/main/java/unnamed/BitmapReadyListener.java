/*
 * Callback that receives a bitmap together with the request code it answers.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapReadyListener {
    void onBitmapReady(int requestCode, Bitmap bitmap);
}
