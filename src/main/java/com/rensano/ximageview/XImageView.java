package com.rensano.ximageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view used for avatars, icons and covers across the app; callers use it as a plain
 * ImageView that the image loader fills.
 */
public class XImageView extends AppCompatImageView {

    public XImageView(@NonNull Context context) {
        super(context);
    }

    public XImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
