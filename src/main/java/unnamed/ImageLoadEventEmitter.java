/*
 * Turns image-loading callbacks into status events for one view. A failure sends one event with
 * the error message, a final image sends two events carrying the source URI and the image size,
 * and a release sends one event. Because the class wraps a blank drawable, level changes on it
 * arrive in onLevelChange and are reported as progress. Every event carries the view's surface id
 * and view id.
 */
package unnamed;

import android.graphics.drawable.Animatable;

import com.facebook.react.uimanager.events.EventDispatcher;

public final class ImageLoadEventEmitter extends DelegatingDrawable implements ImageControllerListener {
    public final EventDispatcher dispatcher;
    public final ImageRequestView imageView;

    public ImageLoadEventEmitter(EventDispatcher eventDispatcher, ImageRequestView imageRequestView) {
        super(new BlankDrawable());
        this.dispatcher = eventDispatcher;
        this.imageView = imageRequestView;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        int surfaceId = ReactContextUtils.getSurfaceId(this.imageView);
        int viewId = this.imageView.getId();
        this.dispatcher.dispatchEvent(new ImageStatusEvent(surfaceId, viewId, 1, throwable.getMessage(), (String) null, 0, 0, 0, 0));
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfoObject, Animatable animatable) {
        LoadedImageInfo imageInfo = (LoadedImageInfo) imageInfoObject;
        // Nothing is sent when the image info is null or the view has no image source.
        if (imageInfo != null) {
            ImageRequestView imageRequestView = this.imageView;
            if (imageRequestView.getImageSource$ReactAndroid() != null) {
                int surfaceId = ReactContextUtils.getSurfaceId(imageRequestView);
                int viewId = imageRequestView.getId();
                ImageSourceInfo imageSource = imageRequestView.getImageSource$ReactAndroid();
                // The source is read again here, so if it is null at this point the URI is null
                // rather than causing an exception.
                this.dispatcher.dispatchEvent(new ImageStatusEvent(surfaceId, viewId, 2, null, imageSource != null ? imageSource.uri : null, imageInfo.getWidth(), imageInfo.getHeight(), 0, 0));
                this.dispatcher.dispatchEvent(new ImageStatusEvent(ReactContextUtils.getSurfaceId(imageRequestView), imageRequestView.getId(), 3));
            }
        }
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onIntermediateImageSet(String id) {
    }

    @Override
    public boolean onLevelChange(int level) {
        ImageRequestView imageRequestView = this.imageView;
        if (imageRequestView.getImageSource$ReactAndroid() != null) {
            int surfaceId = ReactContextUtils.getSurfaceId(imageRequestView);
            int viewId = imageRequestView.getId();
            ImageSourceInfo imageSource = imageRequestView.getImageSource$ReactAndroid();
            // The level is sent with 10000 as the total, the upper bound of a Drawable level, so a
            // level of 2500 reads as a quarter.
            this.dispatcher.dispatchEvent(new ImageStatusEvent(surfaceId, viewId, 5, null, imageSource != null ? imageSource.uri : null, 0, 0, level, 10000));
        }
        // The return value comes from the superclass handling, after the event is dispatched.
        return super.onLevelChange(level);
    }

    @Override
    public void onRelease(Object callerContext, String id) {
        int surfaceId = ReactContextUtils.getSurfaceId(this.imageView);
        int viewId = this.imageView.getId();
        this.dispatcher.dispatchEvent(new ImageStatusEvent(surfaceId, viewId, 4));
    }

    @Override
    public void onSubmit(Object callerContext, String id) {
    }
}
