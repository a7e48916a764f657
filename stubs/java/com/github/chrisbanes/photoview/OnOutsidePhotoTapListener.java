// Stand-in for com.github.chrisbanes:PhotoView (not served by any registry): a tap on the view
// but outside the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
