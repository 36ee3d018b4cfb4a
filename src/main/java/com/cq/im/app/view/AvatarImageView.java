/*
 * Image view clipped to a circle for showing avatars.
 */
package com.cq.im.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public class AvatarImageView extends ShapeableImageView {

    public AvatarImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A corner size of 0.5 relative to the view's bounds rounds each corner by half the size,
        // so a 96 px square renders as a circle.
        setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(new RelativeCornerSize(0.5f)).build());
    }
}
