/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the view that
 * shows a player's video on a TextureView. No playback controls are drawn. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final TextureView textureView;
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    /**
     * The library's custom attributes in attrs, such as resize mode or controller use, are not
     * read here.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        textureView = new TextureView(context);
        contentFrame.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(contentFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player instanceof SimpleExoPlayer) ((SimpleExoPlayer) this.player).clearVideoTextureView(textureView);
        this.player = player;
        if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoTextureView(textureView);
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }
}
