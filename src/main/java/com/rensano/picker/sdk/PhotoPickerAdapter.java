/*
 * Adapter for the picker grid. It reads the same list object as Datas.allMedias, so items added
 * there appear after a notify without copying. When the camera is shown, adapter position 0 is the
 * camera cell and every media item sits one position later; toMediaIndex and notifyChecked convert
 * between the two. Tapping a cell forwards to the activity's listeners. Tapping the check icon
 * toggles the item in Datas, which calls the activity, which calls notifyChecked. notifyChecked
 * sends the "checkedChange" payload, so only the badge and mask are rebound.
 */
package com.rensano.picker.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.utils.Utils;
import com.rensano.picker.sdk.view.NumberDrawable;

import java.util.List;

class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.PhotoViewHolder> {

    public OnItemClickListener cameraClickListener;
    public OnItemClickListener itemClickListener;
    public final boolean showCamera;
    public final Activity activity;
    public final int thumbPadding;
    public final List<LocalMedia> medias;

    public PhotoPickerAdapter(Activity activity, boolean showCamera) {
        this.activity = activity;
        this.medias = Datas.getDatas(activity).getAllMedias();
        this.showCamera = showCamera;

        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 12dp to pixels with rounding: at density 3, 36 + 0.5 truncates to 36.
        thumbPadding = (int) (12 * density + 0.5f);
    }

    public int toMediaIndex(int adapterIndex) {
        // With the camera shown, adapter position 5 is media index 4, and the camera cell itself
        // maps to -1.
        return showCamera? adapterIndex - 1 : adapterIndex;
    }

    public LocalMedia getMedia(int position) {
        return (LocalMedia) Utils.getItemOrNull(medias, toMediaIndex(position));
    }

    public void onPictureClick(int position, View view) {

        toggleChecked(position);
        PickerSdk.reportCode("44045");
    }

    public void onHolderClick(int type, int position, View view) {
        if (type == 1) {
            if(cameraClickListener != null) {
                // The camera cell only exists when showCamera is true, at position 0, so this
                // listener always receives -1.
                cameraClickListener.onItemClick(toMediaIndex(position));
            }
        } else {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(toMediaIndex(position));
            }
        }
    }

    public void notifyChecked(int position) {
        if (position == -1) {
            // Refreshes every media row, starting after the camera cell if there is one. The
            // payload lets bindPartial update only the badge and mask.
            notifyItemRangeChanged(showCamera ? 1 : 0, medias.size(), "checkedChange");
        } else if (position >= 0){
            // Media index 4 becomes adapter position 5 when the camera is shown. Negative values
            // other than -1 are ignored.
            notifyItemChanged(showCamera ? position + 1 : position, "checkedChange");
        }
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public TextView timeText;
        public ImageView maskView;
        public ImageView checkView;

        public PhotoViewHolder(View view) {

            super(view);

            picture = view.findViewById(R.id.mPicIv);
            timeText = view.findViewById(R.id.mTimeTv);
            maskView = view.findViewById(R.id.mMaskIv);
            checkView = view.findViewById(R.id.mCheckIv);
        }
    }

    @Override
    public int getItemCount() {
        int count = medias.size();
        return showCamera ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? 1 : 2;
    }

    public void bindItem(PhotoViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Click handlers are set again on every bind, because the lambdas capture the position and
        // holders are reused for other positions.
        setupItemClick(holder.itemView, type, position);
        if(type == 1) {
            return;
        }

        setupCheckClick(holder.checkView, position);
        LocalMedia media = getMedia(position);
        PickerLoader.load(holder.picture, media.uri);
        if (media.selected) {
            // The badge shows the 1-based order of selection, so the second item chosen shows 2.
            int index = Datas.getDatas(activity).indexOfSelected(media) + 1;
            holder.checkView.setImageDrawable(new NumberDrawable(index, thumbPadding));
        } else {
            holder.checkView.setImageResource(R.drawable.photopicker_uncheck_icon);
        }

        holder.timeText.setText(Utils.formatDuration(media.duration));
        // Cancels any fade left running from the holder's previous position before the alpha is
        // set directly.
        holder.maskView.animate().cancel();
        holder.maskView.setAlpha(media.selected ? 1f : 0f);
    }

    public void bindPartial(PhotoViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
            return;
        }

        int type = getItemViewType(position);
        setupItemClick(holder.itemView, type, position);
        if(type == 1) {
            return;
        }

        setupCheckClick(holder.checkView, position);
        // RecyclerView can merge several payloads into one list, so the code checks membership
        // rather than the first entry.
        if (payloads.contains("checkedChange")) {
            LocalMedia media = getMedia(position);
            if (media.selected) {
                int index = Datas.getDatas(activity).indexOfSelected(media) + 1;
                holder.checkView.setImageDrawable(new NumberDrawable(index, thumbPadding));
            } else {
                holder.checkView.setImageResource(R.drawable.photopicker_uncheck_icon);
            }

            holder.maskView.animate()
                    .alpha(media.selected ? 1f : 0)
                    .start();
        }
    }


    public void toggleChecked(int position) {
        LocalMedia media = getMedia(position);
        // canSelect returning true means refused. It is only checked when turning an item on, so
        // deselecting is always allowed.
        if(!media.selected && Datas.getDatas(activity).canSelect(media)){
            return;
        }
        // The flag is flipped before Datas is called, so the item already has its new state when
        // Datas notifies the activity, which requests the rebind.
        media.selected = !media.selected;
        if (media.selected) {
            // Datas gets the media index. The activity passes it back to notifyChecked, which adds
            // the camera offset again.
            Datas.getDatas(activity).select(media, toMediaIndex(position));
        } else {
            Datas.getDatas(activity).deselect(media);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // The camera layout uses the same holder. Views that layout lacks stay null from
        // findViewById, and both bind methods return for type 1 before touching them.
        if(viewType == 1) {
            View v = inflater.inflate(R.layout.photopicker_item_camera, parent, false);
            return new PhotoViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.photopicker_item_picture, parent, false);
            return new PhotoViewHolder(v);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }


    public void setupCheckClick(ImageView checkView, int position) {
        checkView.setOnClickListener(v -> onPictureClick(position, v));
    }

    public void setupItemClick(View itemView, int type, int position) {
        itemView.setOnClickListener(v -> onHolderClick(type, position, v));
    }

    public void setCameraClickListener(OnItemClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPartial(holder, position, payloads);
    }

}
