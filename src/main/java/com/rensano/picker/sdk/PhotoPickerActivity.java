/*
 * Shows the device's media in a grid, lets the user pick items within limits read from the
 * launching intent, and returns the picked items. onCreate reads the extras, registers a Datas for
 * this screen with those limits, builds the views and starts loading on the presenter's background
 * thread; the loaded list comes back through onMediaLoaded. Selection changes flow from Datas into
 * onCheckedCountChanged, which refreshes the adapter and the buttons. On confirm, the selected
 * media go through presenter.resolveMedia and come back as a parcelable list under "medias" with
 * RESULT_OK. A photo taken with the camera is added to the front of the list, and it is selected
 * too if the limits allow.
 */
package com.rensano.picker.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.ann.AnnMsg;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.loader.LocalMediaLoader;
import com.rensano.picker.sdk.loader.MediaData;
import com.rensano.picker.sdk.utils.PickerFile;
import com.rensano.picker.sdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public PhotoPickerAdapter adapter;
    public TextView previewButton, sureButton;
    public int maxSelectCount = 1;
    public int selectType = 1;
    public boolean showCamera = false;
    public File cameraFile;
    /**
     * Long.MAX_VALUE means there is no size cap unless the intent gives one.
     */
    public long videoMaxSize = Long.MAX_VALUE;
    public long imageMaxSize = Long.MAX_VALUE;
    public int exitAnim = R.anim.photopicker_anim_down_out;
    public FrameLayout loadingView;
    public String imageMaxSizeError;
    public String videoMaxSizeError;

    public final PhotoPickerPresenter presenter = new PhotoPickerPresenter(this);

    /**
     * Must run before Datas.attach in onCreate, because the Limit is built from these fields.
     */
    private void readExtras() {

        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", maxSelectCount);
        // 1 loads all media, 2 only images and 3 only videos. Any other value makes onCreate
        // finish the screen.
        selectType = intent.getIntExtra("select_type", selectType);
        showCamera = intent.getBooleanExtra("camera_show", false);
        videoMaxSize = intent.getLongExtra("video_max_size", videoMaxSize);
        videoMaxSizeError = intent.getStringExtra("video_max_size_error");
        imageMaxSize = intent.getLongExtra("image_max_size", Long.MAX_VALUE);
        imageMaxSizeError = intent.getStringExtra("image_max_size_error");
        exitAnim = intent.getIntExtra("exit_anim", exitAnim);
    }

    private void initView() {

        setContentView(R.layout.photopicker_activity);

        findViewById(R.id.mBackIv).setOnClickListener(this::onBackClicked);

        findViewById(R.id.mCancelBtn).setOnClickListener(v -> {
            finish();
            PickerSdk.reportCode("44043");
        });

        recyclerView = findViewById(R.id.mRv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoPickerAdapter(this, showCamera);
        adapter.setCameraClickListener(this::onCameraClicked);
        adapter.setItemClickListener(this::onItemClicked);
        // Must come after attach, because getDatas reads the tag that attach sets. release in
        // onDestroy clears this listener again.
        Datas.getDatas(this).addListener(this::onCheckedCountChanged);
        recyclerView.setAdapter(adapter);

        previewButton = findViewById(R.id.mPreviewBtn);
        previewButton.setOnClickListener(this::onPreviewClicked);

        sureButton = findViewById(R.id.mSureBtn);
        sureButton.setOnClickListener(this::onSureClicked);

        loadingView = findViewById(R.id.mLoadingView);
    }

    private void onBackClicked(View view) {
        finish();
        PickerSdk.reportCode("44042");
    }

    private void onPreviewClicked(View view) {
        openPreview(0, 2);
        PickerSdk.reportEvent("44047", AnnMsg.withEntry("type", "0"));
    }

    private void onSureClicked(View view) {
        submitSelection();
        PickerSdk.reportCode("44048");
    }

    public void submitSelection() {
        List<LocalMedia> selectedMedias = Datas.getDatas(this).getSelectedMedias();
        // An empty selection returns nothing and keeps the screen open.
        if (selectedMedias.isEmpty()){
            return;
        }

        ArrayList<LocalMedia> resolvedResult = new ArrayList<>(selectedMedias.size());
        // The callback may run right away, or later on the main thread once scheme-addressed items
        // have been copied. Either way resolvedResult is filled by then.
        presenter.resolveMedia(selectedMedias, resolvedResult, () -> {
            returnResult(resolvedResult);
        });
    }

    public void returnResult(ArrayList<LocalMedia> subMedias) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("medias", subMedias);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCameraClicked(int index) {
        // The camera opens only if the permission request calls openCamera back.
        PickerSdk.requestCameraPermission(this, this::openCamera);
    }

    public void onItemClicked(int index) {
        openPreview(index, 1);
        PickerSdk.reportCode("44046");
    }

    public void onCheckedCountChanged(int selectCount, int selectIndex) {
        adapter.notifyChecked(selectIndex);
        // A count of 0 disables preview and hides the confirm button. Otherwise the label shows
        // count over maximum, so 2 of 9 gives (2/9).
        previewButton.setEnabled(selectCount > 0);
        sureButton.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
        sureButton.setText(String.format("完成(%s/%s)", selectCount, maxSelectCount));
    }

    public void onMediaLoaded(MediaData data) {
        // The loader gives null when its query fails; the grid then stays empty.
        Datas.getDatas(this).addAllMedias(data == null ? null : data.getItems());
        adapter.notifyDataSetChanged();
    }


    public void openCamera() {

        // The name uses the current milliseconds, so each capture gets a new path. cameraFile
        // keeps it for onActivityResult.
        String fileName = System.currentTimeMillis() + ".jpeg";
        cameraFile = new File(PickerFile.getTempDir(this, true), fileName);

        Uri uri;
        // From Android N on, the camera app gets a FileProvider content URI whose authority is the
        // package name plus ".provider", and that authority must match a provider declared in the
        // manifest. Older versions get a plain file URI.
        if(Utils.isAtLeastN()) {
            String authority = getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(this, authority, cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.putExtra("orientation", 0);
        }
        startActivityForResult(intent, 5223);
        PickerSdk.reportCode("44044");

    }

    public void openPreview(int index, int previewType) {

        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        // Passes this screen's Datas id, so the preview works on the same selection. previewType
        // is 1 for a tapped item at its index and 2 for the preview button starting at 0.
        intent.putExtra("_sKey990", (int)getWindow().getDecorView().getTag(R.id.photo_picker_data));
        intent.putExtra("current_index", index);
        intent.putExtra("preview_type", previewType);
        startActivityForResult(intent, 5224);
        overridePendingTransition(R.anim.photopicker_anim_scale_in, R.anim.photopicker_anim_no);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {

        super.finish();
        // Called after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.photopicker_anim_no, exitAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or preview changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 5223) {
            if (cameraFile == null){
                return;
            }
            int[] imageSize = Utils.getImageSize(cameraFile.getAbsolutePath());
            LocalMedia picture = new LocalMedia(
                    System.currentTimeMillis(),
                    cameraFile.getAbsolutePath(),
                    cameraFile.getAbsolutePath(),
                    "image/jpeg", imageSize[0], imageSize[1],
                    0,
                    cameraFile.length(),
                    cameraFile.getName()
            );
            Datas.getDatas(this).prepend(picture);
            // The photo sits at media index 0, which is adapter position 1 because the camera cell
            // takes position 0. That cell is the only way to reach the camera.
            adapter.notifyItemInserted(1);

            // The photo is selected only within the same limits as a tap; either way every item
            // refreshes (-1), since the insert shifted all indexes.
            if (!Datas.getDatas(this).canSelect(picture)) {
                picture.selected = true;
                Datas.getDatas(this).select(picture, -1);
            } else {
                adapter.notifyChecked(-1);
            }

        } else if (requestCode == 5224) {
            // The preview closed with OK, so the screen returns the current selection.
            submitSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LocalMediaLoader.init(getApplication());
        Utils.applyImmersiveStatusBar(this);

        readExtras();

        // Limits are taken from the extras read just before. The order attach, then initView is
        // required, because the adapter and listener look up this Datas.
        Datas.attach(this, new Datas.Limit(maxSelectCount, imageMaxSize, imageMaxSizeError, videoMaxSize, videoMaxSizeError));
        initView();
        // Cleanup is queued before the load on the same single-thread executor, so old temp files
        // are deleted before loading starts.
        presenter.scheduleClearTemp();
        if (selectType == 1) {
            presenter.startLoadAllMedia();
        } else if (selectType == 2) {
            presenter.startLoadImages();
        } else if (selectType == 3) {
            presenter.startLoadVideos();
        } else {
            finish();
        }
        PickerSdk.reportCode("44041");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this screen's Datas entry and its listeners.
        Datas.release(this);
    }
}
