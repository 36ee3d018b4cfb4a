/*
 * A plain FrameLayout with only the XML constructor, so it can be declared in layouts but not
 * built from code with just a Context.
 */
package com.galnotec.social.room.fossa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FossaEventContentContainer extends FrameLayout {
    public FossaEventContentContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
