/* Stand-in for OnPhotoRecordingListener of the FaceUnity beauty SDK (com.faceunity.core), which no
 * registry serves: receives each bitmap that PhotoRecordHelper captures. */
package com.faceunity.core.media.photo;

import android.graphics.Bitmap;

public interface OnPhotoRecordingListener {
    void onRecordSuccess(Bitmap bitmap);
}
