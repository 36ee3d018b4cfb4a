/*
 * Grid of picked images, three per row, with an add tile after the images while fewer than
 * MaxImageSize are held. putContent appends images and makes the widget visible, and clear empties
 * the grid and hides it. Each tile's delete button removes one image, and getContent hands out a
 * copy of the list. Taps on the add tile or on an image go to an OnItemClickListener. Deleting the
 * last image walks up the view hierarchy to the nearest IInputView, so that widget clears its
 * media as a whole.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.R;
import com.rensano.dynamic.module.helper.StoryImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageInputView extends FrameLayout implements IMediaInputView<List<IInputView.ImageInfo>> {
    private RecyclerView mRv;
    private ImageAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public ImageInputView(@NonNull Context context) {
        this(context, null);
    }

    public ImageInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Together with the Divider's 2.5 dp item offsets, this puts the outer tile edges 12.5 +
        // 2.5 = 15 dp from this view's sides.
        setPadding(DensityUtil.dp2px(12.5f), 0, DensityUtil.dp2px(12.5f), 0);

        mRv = new RecyclerView(getContext());
        // Three columns, so three images plus the add tile make four items on two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRv.setLayoutManager(layoutManager);
        mRv.addItemDecoration(new Divider());
        mAdapter = new ImageAdapter();
        mRv.setAdapter(mAdapter);

        addView(mRv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void clear() {
        mAdapter.clear();
        setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the number of images already held.
         */
        void onAddIconClick(int count);

        /**
         * Receives the tapped index and the adapter's own list rather than a copy, so any change
         * to that list changes the grid's data.
         */
        void onImageIconClick(int position,ArrayList<IInputView.ImageInfo> arrayList);
    }

    @Override
    public List<IInputView.ImageInfo> getContent() {
        // A copy of the list, so adding to or removing from it leaves the grid alone; the
        // ImageInfo objects themselves are shared.
        return new ArrayList<>(mAdapter.data);
    }

    @Override
    public void putContent(List<IInputView.ImageInfo> images) {
        setVisibility(View.VISIBLE);
        // Images are appended without checking MaxImageSize; past the limit, getItemCount shows
        // every image and no add tile.
        mAdapter.add(images);
    }


    @NBSInstrumented
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        /**
         * Picked images in display order; the add tile is not stored here but is counted by
         * getItemCount.
         */
        private ArrayList<IInputView.ImageInfo> data = new ArrayList<>();

        private ImageAdapter() {}

        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the add tile. Otherwise one add tile follows
            // the images until the limit, so 2 images give 3 items and 4 images give 4.
            if (data.isEmpty()) return 0;
            return data.size() >= IInputView.MaxImageSize ? data.size() : data.size() + 1;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so root attributes that need a parent's LayoutParams are
            // not applied.
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_publish_image_input_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();

            // Positions past the last image are the add tile. Because holders are recycled between
            // both kinds, this branch also hides the delete button and detaches its listener.
            if (adapterPosition >= data.size()) {

                holder.mDeleteBtn.setVisibility(View.GONE);
                holder.mDeleteBtn.setOnClickListener(null);

                holder.mIcon.setImageResource(R.drawable.story_publish_image_input_add_icon);
                holder.mIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddIconClick(data.size());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                holder.mDeleteBtn.setVisibility(View.VISIBLE);
                holder.mDeleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v);
                        // Removes the position captured when this tile was bound.
                        remove(adapterPosition);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                StoryImageUtils.loadNoCache(getContext(), data.get(adapterPosition).path, holder.mIcon);
                holder.mIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onImageIconClick(adapterPosition, data);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        private void add(List<IInputView.ImageInfo> images) {
            data.addAll(images);
            notifyDataSetChanged();
        }

        /**
         * When the list becomes empty, the refresh is left to the nearest IInputView ancestor
         * through clearMedia rather than a notify call here; if no such ancestor exists, no
         * notification is sent.
         */
        private void remove(int position) {
            data.remove(position);
            if (data.isEmpty()) {
                // getParent resolves to the enclosing ImageInputView's parent, since the adapter
                // is not itself a view.
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof IInputView) {
                        ((IInputView) parent).clearMedia();
                        break;
                    }
                    parent = parent.getParent();
                }
            } else {
                notifyDataSetChanged();
            }
        }

        /**
         * With data empty, getItemCount returns 0, so the add tile disappears as well.
         */
        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the image and delete-button views found by id in the inflated item layout, for reuse
     * across binds.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private ImageView mDeleteBtn;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.mIcon);
            mDeleteBtn = itemView.findViewById(R.id.mDeleteBtn);
        }
    }

    /**
     * Gives every tile 2.5 dp on its left, right and bottom and none on top, so tiles in a row are
     * 5 dp apart and rows are 2.5 dp apart.
     */
    public class Divider extends RecyclerView.ItemDecoration {

        private Divider() {}

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = DensityUtil.dp2px(2.5f);
            outRect.right = DensityUtil.dp2px(2.5f);
            outRect.bottom = DensityUtil.dp2px(2.5f);
        }
    }
}
