// Stand-in for com.github.chrisbanes:PhotoView (not served by any registry): a tap on the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are where the tap fell, as fractions (0..1) of the photo's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
