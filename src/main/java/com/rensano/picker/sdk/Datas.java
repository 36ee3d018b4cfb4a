/*
 * Holds the state of one picker screen: the loaded media, the selected media in the order they
 * were picked, the listeners and the selection limits. Each screen gets its own instance, stored
 * under an integer id that is also set as a tag on the activity's decor view. attach creates and
 * tags the entry, getDatas looks it up again, and release drops it. select and deselect report the
 * new selected count to the listeners. canSelect applies the limits before an item is added.
 */
package com.rensano.picker.sdk;

import android.app.Activity;
import android.util.SparseArray;

import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Datas {
    /**
     * Ids start at 1 because incrementAndGet adds before it returns. Each attach call takes a new
     * id, and ids are not reused.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Fallback for an activity that has no entry. Its Limit comes from the empty constructor, so
     * every field is zero or null. With maxCount 0, canSelect refuses any item, because a selected
     * count of 0 already reaches 0.
     */
    public final static Datas defaultDatas = new Datas(new Limit());
    /**
     * Maps the id in a decor view's tag to that screen's state. An entry stays here from attach
     * until release.
     */
    public static final SparseArray<Datas> datasById = new SparseArray<>();

    public final List<LocalMedia> allMedias = new ArrayList<>();
    public final List<LocalMedia> selectedMedias = new ArrayList<>();
    /**
     * Because this is a HashSet, adding the same listener twice keeps one entry, and the order in
     * which listeners are called is unspecified.
     */
    public final Set<OnPicCheckedChangedListener> listeners = new HashSet<>();
    public final Limit limit;

    public static class Limit {
        public int maxCount;

        public long imageMaxSize;
        public String imageMaxSizeError;

        public long videoMaxSize;
        public String videoMaxSizeError;

        public Limit(){
        }

        public Limit(
                int maxCount,
                long imageMaxSize,
                String imageMaxSizeError,
                long videoMaxSize,
                String videoMaxSizeError
        ){
            this.maxCount = maxCount;
            this.imageMaxSize = imageMaxSize;
            this.imageMaxSizeError = imageMaxSizeError;
            this.videoMaxSize = videoMaxSize;
            this.videoMaxSizeError = videoMaxSizeError;
        }
    }

    public interface OnPicCheckedChangedListener {
        void onCheckedChanged(int selectCount, int selectIndex);
    }

    public Datas(Limit limit) {
        this.limit = limit;
    }

    public static void release(Activity activity) {
        try {
            int id = (int) activity.getWindow().getDecorView().getTag(R.id.photo_picker_data);
            // Listeners are cleared before the entry is removed. Any failure, such as a missing
            // tag or no entry for the id on a second call, is caught and printed, so calling
            // release twice does no harm.
            datasById.get(id).listeners.clear();
            datasById.remove(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Datas getDatas(Activity activity){
        // attach must already have tagged this activity's decor view, because the tag is unboxed
        // straight to an int.
        int id = (int)activity.getWindow().getDecorView().getTag(R.id.photo_picker_data);
        Datas datas = datasById.get(id);
        // Without attached data, fall back to the shared instance after resetting it.
        if(datas == null) {
            datas = defaultDatas;
            datas.selectedMedias.clear();
            datas.listeners.clear();
        }
        return datas;
    }

    public static void attach(Activity activity, Limit limit){
        int id = idCounter.incrementAndGet();
        activity.getWindow().getDecorView().setTag(R.id.photo_picker_data, id);
        datasById.put(id, new Datas(limit));
    }

    public void addAllMedias(List<LocalMedia> medias){
        if (medias != null) {
            allMedias.addAll(medias);
        }
    }

    public List<LocalMedia> getAllMedias(){
        return allMedias;
    }
    public List<LocalMedia> getSelectedMedias(){
        return selectedMedias;
    }

    public void select(LocalMedia media, int selectIndex){
        // The item is appended first and listeners are called after, so they get the new count.
        // Picking a third item at media index 7 gives each listener (3, 7).
        selectedMedias.add(media);
        for (OnPicCheckedChangedListener l:listeners){
            l.onCheckedChanged(selectedMedias.size(), selectIndex);
        }
    }

    public void prepend(LocalMedia cameraPicture){
        allMedias.add(0, cameraPicture);
    }

    public void addListener(OnPicCheckedChangedListener listener){
        listeners.add(listener);
    }
    public void removeListener(OnPicCheckedChangedListener listener){
        listeners.remove(listener);
    }

    /**
     * Returns true when the item must NOT be selected, after showing the reason, and false when it
     * may be. The checks run in order: mixing types, an existing video, the count limit, then the
     * size limit for the item's type.
     */
    public boolean canSelect(LocalMedia media){
        if (!selectedMedias.isEmpty()){
            // The first entry sets the type of the whole selection, since an item of the other
            // type is never let in.
            LocalMedia lastSelect = selectedMedias.get(0);
            if (lastSelect.isVideo() != media.isVideo()) {
                PickerSdk.showMessage("视频与图片不能同时选择");
                return true;
            }
            // Once a video is selected, nothing more can be added. A second video reaches this
            // branch and gets the max-count message.
            if (lastSelect.isVideo()) {
                PickerSdk.showMessage("已经达到最高选择数量");
                return true;
            }
        }
        // With maxCount 9 and 9 already chosen, 9 >= 9 and the item is refused.
        if (selectedMedias.size() >= limit.maxCount){
            PickerSdk.showMessage("已经达到最高选择数量");
            return true;
        }
        if (media.isVideo()){
            // The comparison is strictly greater than, so an item exactly at the limit passes.
            if (media.size > limit.videoMaxSize){
                PickerSdk.showMessage(limit.videoMaxSizeError);
                return true;
            }
        } else {
            if (media.size > limit.imageMaxSize){
                PickerSdk.showMessage(limit.imageMaxSizeError);
                return true;
            }
        }

        return false;
    }

    public int indexOfSelected(LocalMedia media) {
        return selectedMedias.indexOf(media);
    }

    public void deselect(LocalMedia media) {
        // The index passed is -1 because removing an item shifts the order of later ones. If A, B,
        // C are selected and A is removed, B becomes first and C second, so every badge must
        // refresh.
        selectedMedias.remove(media);
        for (OnPicCheckedChangedListener l:listeners){
            l.onCheckedChanged(selectedMedias.size(), -1);
        }
    }
}
