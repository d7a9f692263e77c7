package unnamed;

import android.content.Context;
import android.view.View;

/** An image view with the source it requests (null before one is set). */
public class ImageRequestView extends View {
    public ImageSourceInfo imageSource;

    public ImageRequestView(Context context) {
        super(context);
    }

    public ImageSourceInfo getImageSource$ReactAndroid() {
        return imageSource;
    }
}
