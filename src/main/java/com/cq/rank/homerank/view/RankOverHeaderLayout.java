/*
 * Shows up to three avatar images in a header. The constructor inflates the layout and collects
 * the three image views in order. setData blanks all three, then loads an avatar for each of the
 * first three entries in the list.
 */
package com.cq.rank.homerank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.rank.R;
import com.cq.rank.homerank.bean.WeekStartTopBean;

import java.util.ArrayList;
import java.util.List;

public class RankOverHeaderLayout extends FrameLayout {

    public RankOverHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankOverHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Positions 0 to 2 match avatars 1 to 3 of the layout; filled once in initViews.
     */
    public List<ImageView> avatarViews = new ArrayList<>();

    /**
     * The add order decides which list entry each image view shows.
     */
    public final void initViews(){
        inflate(getContext(), R.layout.rank_over_header,this);
        ImageView avatar1 = findViewById(R.id.rank_over_avatar_1);
        ImageView avatar2 = findViewById(R.id.rank_over_avatar_2);
        ImageView avatar3 = findViewById(R.id.rank_over_avatar_3);
        avatarViews.add(avatar1);
        avatarViews.add(avatar2);
        avatarViews.add(avatar3);
    }

    /**
     * 设置头像，最多3个
     */
    public void setData(List<WeekStartTopBean> infos){
        // 先清空一波
        for (ImageView avatarView : avatarViews) {
            // Loading an empty URL into every view first clears the previous avatars. Because this
            // runs before the empty check, an empty list leaves all three blank.
            ImageLoader.getInstance().load("", avatarView);
        }
        if (infos.isEmpty()){
            return;
        }
        // Caps the loop at three because avatarViews has three entries. For example, five entries
        // load only the first three, and one entry leaves views two and three blank.
        int size = Math.min(infos.size(), 3);
        for (int i = 0; i < size; i++) {
            WeekStartTopBean star = infos.get(i);
            ImageView imageView = avatarViews.get(i);
            // The avatar value is turned into a string by concatenation before the URL is built.
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(star.getAvatarStar()+""), imageView);
        }

    }
}
