/*
 * Image view that shows the host's avatar frame: once attached it listens for frame changes,
 * stores each new frame value in the top room's broadcast info, and then either hides itself or
 * loads the frame image from its resolved URL.
 */
package com.galnotec.social.room.fossa.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq2.room.lib.FRoom;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.model.FRoomInfo;

import kotlin.Unit;

public class RoomBroadFrame extends AppCompatImageView {
    public RoomBroadFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Parses the frame field, defaulting to an empty string, and routes each update to
        // onFrameChanged.
        FRoom.INSTANCE.createConverter("UserFrameChange")
                .parseString("frame", "")
                .setSuccessCallback(this::onFrameChanged)
                .subscribeOn(this, true);
    }

    public Unit onFrameChanged(String frameStr) {
        FRoomInfo topInfo = FRoomManager.getTopRoomInfo();
        // The stored value is updated before the visibility check, so an empty or "0" frame is
        // still recorded.
        if (topInfo != null) {
            FRoomInfo.Broad broad = topInfo.getBroad();
            if (broad != null) {
                broad.setFrame(frameStr);
            }
        }

        if (TextUtils.isEmpty(frameStr) || "0".equals(frameStr)) {
            setVisibility(GONE);
            return null;
        }

        String frameUrl = ImageUrlConstants.getRoomFrameUrl(frameStr);

        // A frame value with no resolvable URL also hides the view.
        if (TextUtils.isEmpty(frameUrl)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageLoader.getInstance().load(
                    ImageConfig.create(this, frameUrl, ImageOptions.create(0))
            );
        }

        return null;
    }
}
