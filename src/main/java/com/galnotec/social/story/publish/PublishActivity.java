/*
 * Runs the screen for composing and publishing a story post, which can hold text, up to four
 * images, one video or one voice clip, plus an optional topic and @-mentions. Clicks on the
 * toolbar, the bottom buttons and the input view open pickers, the voice recorder or the topic
 * list. Their results come back through onActivityResult and are placed into the InputView. Videos
 * over 10 MiB are first re-encoded with FFmpeg while a progress overlay blocks publishing. The
 * PublishPresenter does the publishing and talk-list checks and calls back through IPublishView
 * methods such as showLoading, clearInput and setTitleAndContent.
 */
package com.galnotec.social.story.publish;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.cq2.room.lib.FRoom;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.social.story.publish.voice.VoiceRecordActivity;
import com.galnotec.social.story.remind.StoryRemindActivity;
import com.galnotec.social.story.talk.search.TalkListActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.publisher.PublishInfo;
import com.rensano.dynamic.bundle.publisher.view.BottomControlView;
import com.rensano.dynamic.bundle.publisher.view.IInputView;
import com.rensano.dynamic.bundle.publisher.view.ImageInputView;
import com.rensano.dynamic.bundle.publisher.view.InputView;
import com.rensano.dynamic.bundle.publisher.view.VideoInputView;
import com.rensano.dynamic.bundle.publisher.view.VoiceInputView;
import com.rensano.dynamic.bundle.publisher.view.aiteView.DataSpan;
import com.rensano.dynamic.bundle.talk.view.TalkPublishView;
import com.rensano.dynamic.module.info.RemindBean;
import com.rensano.dynamic.module.talk.StoryTalkListBean;
import com.rensano.mediainfo.video.VideoPlayerActivity;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.sdk.loader.LocalMedia;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态
 */
public class PublishActivity extends Xiu8Activity implements IPublishView {

    /**
     * Created in onCreate after the views exist; onDestroy also uses it to clear the story
     * directory.
     */
    public PublishPresenter mPublishPresenter;

    public PublishToolbar mPublishToolbar;
    /**
     * Shared by the back-press dialog and replaceMediaWithConfirm, so it holds whichever confirm
     * dialog was shown last.
     */
    public ConfirmDialog mDiscardDialog;

    public InputView mInputView;
    public BottomControlView mBottomControlView;

    public ProgressDialog mProgressDialog;

    /**
     * Progress overlay shown while a video is compressing; onPublishClick treats its visibility as
     * "compression still running" and refuses to publish.
     */
    public View fr_load;
    public TextView tv_zip_progress;

    /**
     * Topic id passed in by the launching intent, kept unchanged so onPublishClick can tell
     * whether the user switched topics.
     */
    public String talkId = "";
    public boolean isFromTalkDetails = false;
    //话题名称
    public String talkName;
    /**
     * Currently chosen topic id: starts as talkId, is replaced by a topic picked from the list and
     * is reset to empty when the topic is removed.
     */
    public String selectTalkId = "";
    /**
     * Output path of the last compression, set as a side effect of buildZipCommand and read when
     * FFmpeg finishes.
     */
    public String zipPath = "";

    /**
     * Computed on each publish click and read later in clearInput to decide whether the result
     * intent carries the "isChange" extra.
     */
    public boolean isSameTalkId;


    /**
     * Kept so onDestroy can dispose a running compression before stopping FFmpeg.
     */
    public RxFFmpegSubscriber zipSubscriber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish);

        // init
        initViews();
        // Must run after initViews, because it writes the topic name into mBottomControlView.
        readIntentExtras();

        // presenter
        mPublishPresenter = new PublishPresenter();
        mPublishPresenter.onAttach(this);
        // Lets the presenter decide whether to show the topic view, which it reports back through
        // setTalkViewVisible.
        mPublishPresenter.checkHasTalkList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zipSubscriber != null) {
            // Dispose first so no callback touches views of the destroyed activity, then stop any
            // FFmpeg job that is still running.
            zipSubscriber.dispose();
            zipSubscriber = null;
        }
        RxFFmpegInvoke.getInstance().exit();

        // Removes temporary story files, such as compressed videos, once the screen goes away.
        mPublishPresenter.clearStoryDirectory(AppFile.getStoryDir(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mInputView != null) {
            // Delayed 300 ms so the input view is laid out and focusable before the keyboard is
            // requested.
            mInputView.postDelayed(this::showInputKeyboardOnResume, 300);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when nothing has been entered; otherwise asks for confirmation before the
        // draft is discarded.
        if (!mInputView.hasContent()) {
            super.onBackPressed();
            return;
        }

        mDiscardDialog = WboDialogUtils.createConfirmDialog(this, "提示", "是否放弃当前已编辑内容"
                , "确定", "取消", new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        dialog.dismiss();

                        // Calls the superclass directly, because calling this.onBackPressed would
                        // open the dialog again.
                        PublishActivity.super.onBackPressed();
                    }
                });
        mDiscardDialog.show();
    }

    private void initViews() {
        // toolbar
        mPublishToolbar = findViewById(R.id.mPublishToolbar);
        fr_load = findViewById(R.id.fr_load);
        tv_zip_progress = findViewById(R.id.tv_zip_progress);
        // Method references route the toolbar clicks to the private handlers below.
        mPublishToolbar.setOnBackClickListener(this::onBackClick);
        mPublishToolbar.setOnPublishClickListener(this::onPublishClick);

        mInputView = findViewById(R.id.mInputView);
        mInputView.setOnContentChangedListener(new InputContentChangedListener());
        mInputView.getImageInputView()
                .setOnItemClickListener(new ImageInputViewItemClickListener());

        mBottomControlView = findViewById(R.id.mBottomControlView);
        mBottomControlView.getOptionsLayout()
                .getImageBtn().setOnClickListener(new OnBottomImageBtnClickListener());
        mBottomControlView.getOptionsLayout()
                .getVoiceBtn().setOnClickListener(new OnBottomVoiceBtnClickListener());
        mBottomControlView.getOptionsLayout()
                .getAtBtn().setOnClickListener(new OnBottomAtBtnClickListener());
        mBottomControlView.setTalkPublishListener(new TalkPublishView.TalkPublishItemClickListener() {
            @Override
            public void addClick() {
                // Opens the topic list; the chosen topic comes back in onActivityResult under
                // request code 10086.
                TalkListActivity.start(PublishActivity.this, 4, 10086);

            }

            @Override
            public void delClick() {
                // Removing the topic clears the selection, so a later publish sends an empty topic
                // id and isSameTalkId stays false.
                selectTalkId = "";
                talkName = "";
            }
        });
        mInputView.postDelayed(this::showInputKeyboardIn, 300);
    }

    /**
     * 退出
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 发布
     */
    private void onPublishClick(View v) {


        // Publishing is refused while compression runs, because the video has not been put into
        // the input yet.
        if (fr_load.getVisibility() == View.VISIBLE) {
            ToastUtils.showIgnoringTokenError("视频优化中...");
            return;
        }
        mInputView.getPublishInfo().setTalkId(selectTalkId);
        mInputView.getPublishInfo().setFromTalkDetails(isFromTalkDetails);
        //是否更改话题
        isSameTalkId = false;
        // Both ids must be non-empty to count as the same topic; for example talkId "7" and
        // selectTalkId "7" give true, while a removed topic (selectTalkId "") gives false.
        if (!TextUtils.isEmpty(selectTalkId) && !TextUtils.isEmpty(talkId)) {
            isSameTalkId = selectTalkId.equals(talkId);
        }
        mInputView.getPublishInfo().setTalkIdSame(isSameTalkId);
        // The presenter publishes the PublishInfo gathered by the input view, with the topic
        // fields set just above.
        mPublishPresenter.publish(mInputView.getPublishInfo());
    }

    /**
     * 显示输入键盘
     */
    private void showInputKeyboardIn() {
        mInputView.showKeyboardIn();
    }

    public final void showInputKeyboard() {
        mInputView.showKeyboard();
    }

    public final void showInputKeyboardOnResume() {
        mInputView.showKeyboardIn();
    }

    @Override
    public void clearInput() {

        // Only when the post stayed on the launching topic does the result carry "isChange"; the
        // extra is then always true.
        if (isSameTalkId) {
            Intent intent = new Intent();
            intent.putExtra("isChange", isSameTalkId);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }


        finish();
    }

    @Override
    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; ProgressDialog.show already displays it, so the
        // following show call only matters on later uses.
        if (mProgressDialog == null)
            mProgressDialog = ProgressDialog.show(this, "", "加载中...", true);
        mProgressDialog.show();
    }

    @Override
    public void onPublishFinished() {
        // After a successful publish the remind screen opens and the keyboard is hidden; this
        // activity itself is not finished here.
        StoryRemindActivity.start(this);

        mInputView.hideKeyboard();
    }

    /**
     * 选择图片
     */
    public final void chooseMedia() {
        // With no media yet, the picker allows 4 items and is opened with isMixVideo true.
        if (!mInputView.hasMedia()) {
            openMediaPicker(4, true);
            return;
        }

        final PublishInfo info = mInputView.getPublishInfo();
        if (info.getType() == PublishInfo.TypeImage) {
            // For images the picker only offers the remaining slots, for example 3 images already
            // chosen give remains = 1; at 4 a toast refuses further choice.
            if (info.getMediaSize() < 4) {
                int remains = 4 - info.getMediaSize();
                openMediaPicker(remains, false);
            } else
                ToastUtils.showIgnoringTokenError(String.format("图片最多选择%s张", "4"));
            return;
        }

        // Any other media type already present (video or voice) must be discarded, after
        // confirmation, before new media can be picked.
        replaceMediaWithConfirm(10, true);
    }

    public final void onVoiceRecordPermitted() {
        if (!mInputView.hasMedia()) {
            startVoiceRecordActivity();
            return;
        }

        // Existing media must be discarded after confirmation before a new recording starts;
        // action 11 means voice recording.
        replaceMediaWithConfirm(11, true);
    }


    /**
     * 确认后清除已有媒体，再录音或选择媒体
     */
    public final void replaceMediaWithConfirm(final int operationAction,
                                              final boolean confirm) {
        mDiscardDialog = WboDialogUtils.createConfirmDialog(this, "提示", "是否放弃当前已编辑内容"
                , "确定", "取消", new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        // Media is cleared on confirm whatever the action; with confirm false, or
                        // an action other than 10 or 11 such as -1, clearing is the only effect.
                        mInputView.clearMedia();
                        if (operationAction == 11) {
                            if (confirm)
                                startVoiceRecordActivity();
                        } else if (operationAction == 10) {

                            if (confirm)
                                openMediaPicker(4, true);
                        }
                        dialog.dismiss();
                    }
                });
        mDiscardDialog.show();
    }

    /**
     * 选择图片
     */
    public final void openMediaPicker(int maxSelectCount, boolean isMixVideo) {
        // Videos above 60 MiB (1024 * 1024 * 60 = 62,914,560 bytes) are rejected by the picker
        // with the given message; the camera entry is shown.
        PickerSdk.PickerBuilder pickerBuilder = PickerSdk.pickerBuilder(this).setCameraShow(true)
                .setVideoMaxSize(1024 * 1024 * 60L, "最大可以选择60MB以内的视频")
                .setMaxSelectCount(maxSelectCount);
        // When isMixVideo is true the builder is switched with setSelectImage, otherwise with
        // setSelectVideo, before start.
        if (isMixVideo) {
            pickerBuilder.setSelectImage().start();
        } else {
            pickerBuilder.setSelectVideo().start();
        }

    }

    @Override
    public void setTitleAndContent(String tag, String title) {
        // tag carries the video path and title the cover, as handleVideo shows; an empty path
        // ignores the call.
        if (TextUtils.isEmpty(tag)) return;
        mInputView.setOnVideoInputCallback(new VideoInputView.OnVideoInputCallback() {
            @Override
            public void onCheckDel() {
                // Action -1 with confirm false makes the confirm dialog only clear the current
                // video.
                replaceMediaWithConfirm(-1, false);

            }

            @Override
            public void onOpenVideo(String videoPath) {
                // Playback is refused while FRoom reports the user is in a room.
                if (FRoom.INSTANCE.isInRoom()) {
                    ToastUtils.showIgnoringTokenError("正在房间内，无法播放");
                    return;
                }
                PublishActivity.this.startVideoPlayer(videoPath);
            }
        });
        handleVideo(tag, title);
    }


    public final void handleVideo(String videoSource, String videoCover) {


        // Files up to 10 MiB are used as they are; larger ones are re-encoded first.
        if (!isLargeFile(videoSource)) {
            mInputView.putVideo(new IInputView.VideoInfo(videoSource, videoCover));
        } else {
            try {
                compressVideo(videoSource, videoCover);
            } catch (Exception e) {
                Log.d("PublishActivity", "zip error");
                e.printStackTrace();
                // If starting compression throws, the original file is used so the user still gets
                // the video.
                mInputView.putVideo(new IInputView.VideoInfo(videoSource, videoCover));

            }
        }
    }

    public String[] buildZipCommand(String filePath) {
        // -r    帧率
        // -q    画质

        zipPath = PublishZipPath.createZipPath(this);
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();

        // Builds: overwrite output (-y), input file, frame rate 15 (-r), quality 0 (-q), H.264 via
        // libx264 with the superfast preset, then the output path.
        cmd.append("-y");
        cmd.append("-i");
        cmd.append(filePath);
        cmd.append("-r");
        cmd.append("15");
        cmd.append("-q");
        cmd.append("0");
        cmd.append("-vcodec");
        cmd.append("libx264");
        cmd.append("-preset");
        cmd.append("superfast");
        cmd.append(zipPath);
        return cmd.build();
    }

    public void compressVideo(String videoSource, String videoCover) {
        // zipPath is reset so a failed command cannot reuse the output of an earlier run;
        // buildZipCommand then sets the new path.
        zipPath = "";
        fr_load.setVisibility(View.VISIBLE);

        tv_zip_progress.setText("视频优化中...");
        String[] cmd = buildZipCommand(videoSource);

        zipSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                tv_zip_progress.setText("视频优化完成");
                fr_load.setVisibility(View.GONE);
                Log.d("PublishActivity", "zip  onFinish");
                // If the output file is missing after finishing, the original source is used
                // instead of the compressed copy.
                if (new File(zipPath).exists()) {
                    Log.d("PublishActivity", "zip over  ");
                    mInputView.putVideo(new IInputView.VideoInfo(zipPath, videoCover));
                } else {
                    mInputView.putVideo(new IInputView.VideoInfo(videoSource, videoCover));
                }

            }

            @Override
            public void onCancel() {
                Log.d("PublishActivity", " zip onCancel ");
                // A cancel only hides the overlay; no video is put into the input view.
                fr_load.setVisibility(View.GONE);
            }


            @Override
            public void onError(String message) {
                fr_load.setVisibility(View.GONE);
                Log.d("PublishActivity", " zip onError " + message);
                // On an FFmpeg error the uncompressed original is used.
                mInputView.putVideo(new IInputView.VideoInfo(videoSource, videoCover));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                fr_load.setVisibility(View.VISIBLE);
                // The text is updated only for 1 to 99 percent; 0 and 100 leave the current
                // message.
                if (progress > 0 && progress < 100) {
                    tv_zip_progress.setText("视频优化中... " + progress + "%");
                }
            }

        };

        // The subscriber receives progress and completion callbacks; it is stored so onDestroy can
        // dispose it.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd).subscribe(zipSubscriber);

    }

    public final List toImageInfos(List<String> items) {
        List list = new ArrayList();
        // A null list gives an empty list rather than failing.
        if (items == null) return list;

        for (int index = 0; index < items.size(); index++) {
            String item = items.get(index);
            list.add(new IInputView.ImageInfo(item));
        }

        return list;
    }

    public final boolean isLargeFile(String filePath) {
        try {
            File file = new File(filePath);
            // Missing paths and directories count as small; any exception is logged and also
            // yields false, so the file is used uncompressed.
            if (file.exists() && file.isFile()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    long size = fis.getChannel().size();
                    // Limit is 10 MiB (10,485,760 bytes); a 12,000,000-byte file returns true and
                    // is compressed.
                    if (size > 1024 * 1024 * 10) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void putImages(List<String> items) {
        // A null or empty selection leaves the current images unchanged.
        if (items == null || items.isEmpty()) return;
        mInputView.putImage(toImageInfos(items));
    }

    public final void putVoice(String filePath, long duration) {
        if (TextUtils.isEmpty(filePath)) return;
        // Callbacks are set before putVoice so the voice view can load the user's avatar and offer
        // deletion.
        mInputView.setOnVoiceInputCallback(new VoiceInputView.OnVoiceInputCallback() {
            @Override
            public void onAvatar(ImageView imageView) {
                ImageLoader.getInstance().load(
                        ImageConfig.create(imageView, ImageUrlConstants.getAvatarMediumUrl(FUser.INSTANCE.getAvatar())));
            }

            @Override
            public void onCheckDel() {
                // Action 11 with confirm false only clears the voice clip and does not start a new
                // recording.
                replaceMediaWithConfirm(11, false);
            }
        });

        mInputView.putVoice(new IInputView.VoiceInfo(filePath, duration));
    }

    public final void startVideoPlayer(String videoPath) {
        final Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        startActivity(intent);
    }

    public final void startVoiceRecordActivity() {
        // The recording comes back in onActivityResult under 1091 with the "voicePath" and
        // "voiceTime" extras.
        startActivityForResult(new Intent(this, VoiceRecordActivity.class),
                1091);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        talkName = intent.getStringExtra("talkName");
        talkId = intent.getStringExtra("talkId");
        // A null topic id keeps selectTalkId at its empty default instead of null.
        if (talkId != null) {
            selectTalkId = talkId;
        }

        // The post counts as coming from topic details only when both name and id were passed in.
        if (!TextUtils.isEmpty(talkName) && !TextUtils.isEmpty(talkId)) {
            isFromTalkDetails = true;
        }

        if (!TextUtils.isEmpty(talkName)) {

            mBottomControlView.setTalkShowConent(talkName);


        }


    }

    public final void requestImagePermission() {
        PPermissions.create(this)
                .setNames(PName.camera("上传图片/视频"))
                .setOnGranted(() -> chooseMedia())
                .retry();
    }

    public final void requestRecordPermission() {
        PPermissions.create(this)
                .setNames(PName.recording("录制音频"))
                .setOnGranted(() -> onVoiceRecordPermitted())
                .retry();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setTalkViewVisible(boolean visible) {
        if (visible) {
            mBottomControlView.showTalkView();

        } else {
            mBottomControlView.hideTalkView();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        if (data == null)
            return;

        // 话题选择
        if (requestCode == 10086) {

            StoryTalkListBean storyTalkListBean = (StoryTalkListBean) data.getSerializableExtra("result_select_talk");

            if (storyTalkListBean != null) {
                String talkContent = storyTalkListBean.getTalkContent();
                // The topic id is stored both in selectTalkId and in the PublishInfo;
                // onPublishClick later sets the PublishInfo from selectTalkId again.
                selectTalkId = String.valueOf(storyTalkListBean.getTalkId());
                mInputView.getPublishInfo().setTalkId("" + storyTalkListBean.getTalkId());
                mBottomControlView.setTalkShowConent(talkContent);
            }
        }


        // 选择图片/视频回调
        if (requestCode == 5525) {
            // Only the first item decides the media type; if it is a video the presenter loads its
            // cover, and the path reaches handleVideo through setTitleAndContent.
            final List<LocalMedia> localMedias = data.getParcelableArrayListExtra("medias");

            if (DataUtil.isEmpty(localMedias)) return;
            LocalMedia localMedia = localMedias.get(0);
            if (localMedia.isVideo()) {
                mPublishPresenter.loadVideoCover(localMedia);
            } else {
                // Otherwise every returned item's path is added as an image.
                final List<String> items = new ArrayList<>();
                for (final LocalMedia media : localMedias) {
                    items.add(media.path);
                }

                putImages(items);
            }
        } else if (requestCode == 1091) {
            final String voicePath = data.getStringExtra("voicePath");
            // A missing duration defaults to 0.
            final long voiceTime = data.getLongExtra("voiceTime", 0L);

            putVoice(voicePath, voiceTime);
        } else if (requestCode == 1092) {
            final RemindBean info = (RemindBean) data.getSerializableExtra("checkperson");

            // Results under 1092 add a mention when one was returned; the keyboard is shown again
            // after 300 ms either way.
            if (info != null)
                insertRemind(info);

            mInputView.postDelayed(this::showInputKeyboard, 300);
        }
    }

    /**
     * 插入@名字
     */
    public final void insertRemind(RemindBean bean) {
        // The mention is inserted as a span so it can later be found through getAiteData.
        if (canInsertRemind(bean))
            mInputView.insertSpannableString(bean.getSpanableString());
    }

    public boolean canInsertRemind(RemindBean bean) {
        // 1500字
        if (mInputView.getInputLength() + bean.getName().length() > 1500) {
            ToastUtils.showIgnoringTokenError(String.format("字数不能超过%s字", "1500"));
            return false;
        }

        final DataSpan[] mentions = mInputView.getAiteData();
        // A user already mentioned is skipped silently, without a toast.
        for (final DataSpan info : mentions) {
            if (info instanceof RemindBean
                    && bean.getUserID().equals(((RemindBean)info).getUserID())) {
                return false;
            }
        }
        return true;
    }

    public class ImageInputViewItemClickListener implements ImageInputView.OnItemClickListener {

        @Override
        public void onAddIconClick(int columnsEmpty) {
            // Opens the picker with 4 minus columnsEmpty as the maximum count, with isMixVideo
            // false.
            openMediaPicker(4 - columnsEmpty, false);
        }

        @Override
        public void onImageIconClick(int index, ArrayList<IInputView.ImageInfo> itemValues) {
            // Previews the current images starting at the tapped position.
            PickerSdk.imagePreviewBuilder(PublishActivity.this)
                    .setCurrentIndex(index)
                    .setImages(toImagePaths(itemValues))
                    .start();
        }

        public final ArrayList<String> toImagePaths(ArrayList<IInputView.ImageInfo> items) {
            final ArrayList<String> imagePaths = new ArrayList<>();
            if (items == null) return imagePaths;

            for (int index = 0; index < items.size(); index++) {
                final IInputView.ImageInfo info = items.get(index);
                // Null entries are skipped, so the preview index may shift if any are present.
                if (info == null)
                    continue;

                imagePaths.add(info.path);
            }
            return imagePaths;
        }
    }

    /**
     * 输入内容监听
     */
    public class InputContentChangedListener implements IInputView.OnContentChangedListener {

        @Override
        public void onContentChanged(boolean hasContent) {
            // The publish button is enabled only while the input reports content.
            mPublishToolbar.setPublishEnabled(hasContent);
        }
    }

    public class OnBottomImageBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks within 1000 ms of the last one on this view are ignored.
            if (SafeClickExtKt.isViewRapidClick(v, 1000L)) return;

            requestImagePermission();
        }
    }

    public class OnBottomVoiceBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Recording is blocked while FRoom reports being in a room, and this check comes before
            // the fast-click guard.
            if (FRoom.INSTANCE.isInRoom()) {
                ToastUtils.showIgnoringTokenError("正在房间内，无法录制音频");
                return;
            }
            if (SafeClickExtKt.isRapidClick(v)) return;

            // The keyboard is hidden before the permission prompt and the recorder screen.
            mInputView.hideKeyboard();
            requestRecordPermission();
        }
    }

    public class OnBottomAtBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (SafeClickExtKt.isRapidClick(v)) return;

            // The presenter checks the followed users before a mention is chosen; a chosen user
            // comes back under request code 1092.
            mPublishPresenter.checkFollowingForAt();
        }
    }

}
