/* Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves: called with
 * the tap position inside the shown photo, each of x and y as a fraction (0..1) of its size. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
