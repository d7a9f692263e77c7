/*
 * Six callbacks keyed by a request id; only submit and release also receive the caller context,
 * and only the final image set gets an Animatable.
 */
package unnamed;

import android.graphics.drawable.Animatable;

/** The image loader's callbacks for one request. */
public interface ImageControllerListener {
    void onFailure(String id, Throwable throwable);

    void onFinalImageSet(String id, Object imageInfo, Animatable animatable);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onIntermediateImageSet(String id);

    void onRelease(Object callerContext, String id);

    void onSubmit(Object callerContext, String id);
}
