/*
 * Shows a chosen video as a cover image, 280 dp high, with a delete button and a tap to preview.
 * putContent stores the VideoInfo, makes the view visible, loads the cover through Glide and wires
 * both clicks. clear undoes all of this and hides the view. Neither click acts by itself; both
 * hand off to the host through OnVideoInputCallback.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.R;

public class VideoInputView extends FrameLayout implements IMediaInputView<IInputView.VideoInfo> {

    private final int Height = DensityUtil.dp2px(280);//控件高度
    private ImageView mCoverIv;
    private ImageView mDeleteBtn;

    private IInputView.VideoInfo mVideoInfo;


    private OnVideoInputCallback mOnVideoInputCallback;

    public VideoInputView(@NonNull Context context) {
        this(context, null);
    }

    public VideoInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at exactly 280 dp; the parent's height request is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.story_publish_video_input_view, this);
        mCoverIv = findViewById(R.id.mCoverIv);
        mDeleteBtn = findViewById(R.id.mDeleteBtn);
    }


    @Override
    public IInputView.VideoInfo getContent() {
        return mVideoInfo;
    }

    @Override
    public void putContent(final IInputView.VideoInfo content) {
        mVideoInfo = content;
        setVisibility(View.VISIBLE);
        // Both Glide caches are bypassed, so each put loads the cover from coverPath again.
        Glide.with(getContext())
                .load(content.coverPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mCoverIv);

        //删除
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the host. This view stays shown until clear is called.
                checkDelete();
            }
        });

        //放大查看
        mCoverIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured content is used here, so the preview opens the video passed to this
                // put call.
                if (mOnVideoInputCallback != null) {
                    mOnVideoInputCallback.onOpenVideo(content.path);
                }
            }
        });
    }

    private void checkDelete() {
        // The host decides whether the video is removed.
        mOnVideoInputCallback.onCheckDel();
    }

    @Override
    public void clear() {
        // The click listeners are removed so a cleared view fires no callbacks. GONE also frees
        // its space in InputView's media frame.
        mVideoInfo = null;
        mCoverIv.setOnClickListener(null);
        mDeleteBtn.setOnClickListener(null);
        setVisibility(View.GONE);
    }

    /**
     * 视频录制
     */
    public void setOnVideoInputCallback(OnVideoInputCallback onVideoInputCallback) {
        mOnVideoInputCallback = onVideoInputCallback;
    }


    public interface OnVideoInputCallback {
        void onCheckDel();//是否要删除当前选中的视频

        void onOpenVideo(String path);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The host callback is dropped on detach, as InputView also does for this view.
        setOnVideoInputCallback(null);
    }
}
