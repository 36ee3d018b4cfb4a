/*
 * Avatar badge that loads the user's medium avatar into a centre image and decorates it by role
 * and bonus type. bindNobility shows a fixed mystery background for the mystery role; otherwise it
 * clears the background, loads the avatar and, for bonus types 1 to 7, sets a matching frame
 * drawable as the view's foreground.
 */
package com.galnotec.live.room.archives.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.user.base.Xiu8User;
import com.rensano.android.activity.R;

public class ArchivesNobilityView extends FrameLayout {

    public ImageView centerImage;

    public ArchivesNobilityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.archives_nobility_view, this, true);
        centerImage = findViewById(R.id.nobility_center);
    }

    /**
     * Values outside 1 to 7 leave res at 0, so the foreground is not touched.
     */
    private void setFrame(int bonusId) {
        int res = 0;
        switch (bonusId) {
            case 1:
                res = R.drawable.nobility_1_frame;
                break;
            case 2:
                res = R.drawable.nobility_2_frame;
                break;
            case 3:
                res = R.drawable.nobility_3_frame;
                break;
            case 4:
                res = R.drawable.nobility_4_frame;
                break;
            case 5:
                res = R.drawable.nobility_5_frame;
                break;
            case 6:
                res = R.drawable.nobility_6_frame;
                break;
            case 7:
                res = R.drawable.nobility_7_frame;
                break;
        }
        if (res != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), res);
            setForeground(drawable);
        }
    }


    public void bindNobility(int role, int bonusType, String avatar) {
        // role 12 is the mystery role
        if (role == Xiu8User.ROLE_MYSTERY) {
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            centerImage.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.avatar_mystery);
        } else {
            centerImage.setVisibility(VISIBLE);
            setBackgroundResource(0);
            if (bonusType == 0) {
                // Type 0 sets a fixed resource before the avatar load below; the foreground is not
                // reset, so a frame from an earlier bind stays on.
                centerImage.setImageResource(R.drawable.attention_tips_bg);
            } else {
                setFrame(bonusType);
            }
            ImageLoader.getInstance().load(ImageConfig.create(centerImage, ImageUrlConstants.getAvatarMediumUrl(avatar)));
        }
    }
}
