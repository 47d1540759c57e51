package uk.co.senab.photoview;

import android.widget.ImageView;

/**
 * The project's attacher for a plain ImageView: pinch zoom, view taps (OnViewTapListener), long
 * presses and update() after the drawable changes all come from PhotoView's PhotoViewAttacher.
 */
public class WDIVPhotoViewAttacher extends PhotoViewAttacher {

    public WDIVPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
