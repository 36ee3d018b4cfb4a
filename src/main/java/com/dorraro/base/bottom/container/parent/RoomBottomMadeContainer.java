/*
 * A container that inflates the room's bottom layout into itself and keeps references to three of
 * its children: the public chat container, the options bar and a plain frame container. Callers
 * reach these through the getters.
 */
package com.dorraro.base.bottom.container.parent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorraro.base.bottom.options.OptionsBottomLayout;
import com.rensano.room.base.R;

public class RoomBottomMadeContainer extends FrameLayout {

    public RoomPublicChatContainer publicChatContainer;
    public OptionsBottomLayout optionsBottomLayout;
    public FrameLayout rbContainer;

    public RoomBottomMadeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * The lookups depend on the inflate above; findViewById returns null for an id that the
     * inflated layout does not contain.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.room_bottom_made_container, this);

        publicChatContainer = findViewById(R.id.mTranslationView1);
        optionsBottomLayout = findViewById(R.id.roomBottomOptionLayout);
        rbContainer = findViewById(R.id.mRBContainer);
    }

    public OptionsBottomLayout getOptionsBottomLayout() {
        return optionsBottomLayout;
    }

    public FrameLayout getRBContainer() {
        return rbContainer;
    }

    public RoomPublicChatContainer getPublicChatContainer() {
        return publicChatContainer;
    }
}
