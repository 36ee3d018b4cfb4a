/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender and signature. It
 * implements IEditUserInfoView for an EditUserPresenter built with itself, and
 * PicSelectHelper.Callback to receive picked or captured images. Tapping a row opens the avatar
 * dialog, the gender dialog, or the separate nickname and signature screens. Every onResume
 * reloads the user data, so edits made on those screens show on return. Lifecycle, click, touch
 * and key handlers are bracketed by NBS instrumentation calls.
 */
package com.galnotec.live.user.editinfo.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.commonbean.HeadInfoBean;
import com.galnotec.live.user.editinfo.presenter.ChangeNickNamePresenter;
import com.galnotec.live.user.editinfo.presenter.ChangeSignNamePresenter;
import com.galnotec.live.user.editinfo.presenter.EditUserPresenter;
import com.galnotec.live.user.editinfo.view.dialog.ChangeHeadImageDialog;
import com.galnotec.live.user.editinfo.view.dialog.ChangeUserSexDialog;
import com.galnotec.social.room.fossa.live.PicSelectHelper;
import com.rensano.android.activity.R;

import java.io.File;

@NBSInstrumented
public class EditUserInfoActivity extends Xiu8Activity implements View.OnClickListener, IEditUserInfoView, PicSelectHelper.Callback {

    /**
     * Created during field initialization, before onCreate binds the views, so no presenter
     * callback may touch the views until onCreate has run.
     */
    public final EditUserPresenter presenter = new EditUserPresenter(this);

    public ImageView headImage;
    public TextView nickNameView;
    public TextView sexView;
    public TextView signView;
    /**
     * Status 2 loads the newer avatar into headImage and shows headInfoText; any other status only
     * hides the text. Because this result arrives after showUserInfo, status 2 replaces the avatar
     * set from the login user.
     */
    @Override
    public void showHeadInfo(HeadInfoBean info) {
        if (info.getHeadStatus() == 2) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(info.getNewAvatar()), headImage);
            headInfoText.setVisibility(View.VISIBLE);
        } else {
            headInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only while showHeadInfo reports status 2.
     */
    public TextView headInfoText;

    /**
     * A null user leaves every view and the toolbar title untouched. Gender 1 shows the male
     * label; any other value shows the female one.
     */
    @Override
    public void showUserInfo(LoginUser user) {
        if (user != null) {
            getX8ToolBar().setCenterTitle(R.string.edit_userinfo);
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(user.getAvatar()), headImage);
            nickNameView.setText(user.getNickName());
            sexView.setText(user.getGender() == 1 ? "男" : "女");
            signView.setText(user.getSignInfo());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        headImage = findViewById(R.id.userHead);
        nickNameView = findViewById(R.id.userNickName);
        sexView = findViewById(R.id.userSex);
        signView = findViewById(R.id.userSign);
        headInfoText = findViewById(R.id.head_info_tv);
        bindClickListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void bindClickListeners() {
        findViewById(R.id.userHeadRL).setOnClickListener(this);
        findViewById(R.id.userNickNameRL).setOnClickListener(this);
        findViewById(R.id.userSignRL).setOnClickListener(this);
        findViewById(R.id.userSexRL).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        // Runs on every resume rather than once in onCreate, so values changed on the nickname or
        // signature screens appear after returning. It also refetches head info each time.
        presenter.onViewCreate();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Passes every result to PicSelectHelper, with this activity as the callback target.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PicSelectHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    public final void chooseFromGallery() {
        PicSelectHelper.startPick(this);
    }

    public final void takePhoto() {
        PicSelectHelper.startCapture(this);
    }

    /**
     * Closes the avatar dialog if one was opened, then loads the new URL. The presenter hides the
     * progress dialog right after this call.
     */
    @Override
    public void onAvatarUpdated(String headUrl) {
        if (headDialog != null) {
            headDialog.dismiss();
        }
        ToastUtils.showIgnoringTokenError("修改成功");
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(headUrl), headImage);
    }

    /**
     * Replaced by each upload started in onImageCropped and cancelled by hideProgress.
     */
    public ProgressDialog progressDialog;

    /**
     * An empty path is only logged. A path to a missing file does nothing at all, with no toast
     * and no upload.
     */
    @Override
    public void onImageCropped(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            XLog.logDebugTaggedArgs("EditUserInfoActivity", "path=null...");
            return;
        }
        File headFile = new File(picPath);
        if (headFile.exists()) {
            presenter.uploadAvatar(headFile);
            progressDialog = ProgressDialog.show(EditUserInfoActivity.this, "", "正在上传头像，请稍等。。。", true);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller of startEditUserInfo, whether or not anything
        // changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * One listener serves both the rows bound in bindClickListeners and the man and woman buttons
     * of the gender dialog, because sexDialog is given this activity as its click listener. The
     * two gender buttons map to codes 1 and 2.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.userHeadRL) {// 头像对话框
            // A new dialog is created on each tap and stored so that onAvatarUpdated can dismiss
            // it.
            headDialog = ChangeHeadImageDialog.create(this, new ChangeHeadImageDialog.SelectIamgeClickListener() {
                @Override
                public void onLocalSelected(ChangeHeadImageDialog dialog) {
                    // 本地照片
                    PPermissions.create(EditUserInfoActivity.this)
                                    .setNames(PName.storage("上传用户头像"))
                                    .setOnGranted(this::pickFromGallery)
                                    .retry();
                }

                @Override
                public void onCameraSelected(ChangeHeadImageDialog dialog) {
                    // 拍摄照片
                    PPermissions.create(EditUserInfoActivity.this)
                            .setNames(PName.camera("拍摄用户头像"))
                            .setOnGranted(this::captureWithCamera)
                            .retry();
                }

                // The method references in both handlers point to these listener methods. They
                // forward to the activity only after the permission is granted.
                public final void pickFromGallery() {
                    EditUserInfoActivity.this.chooseFromGallery();
                }

                public final void captureWithCamera() {
                    EditUserInfoActivity.this.takePhoto();
                }

            });
            headDialog.show();
        } else if (v.getId() == R.id.userSignRL) {
            ChangeSignNamePresenter.startChangeSignName(this);
        } else if (v.getId() == R.id.userSexRL) {
            // Also recreated on each tap. onGenderChanged dismisses it only after a successful
            // update.
            sexDialog = ChangeUserSexDialog.create(this);
            sexDialog.setClickListener(this);
            sexDialog.show();
        } else if (v.getId() == R.id.userNickNameRL) {
            ChangeNickNamePresenter.startChangeNickName(this);
        } else if (v.getId() == R.id.man) {// 性别对话框 男
            presenter.updateGender(1);
        } else if (v.getId() == R.id.woman) {// 性别对话框 女
            presenter.updateGender(2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null until the row is first tapped, so the callbacks check for null before dismissing.
     */
    public IUserDialogView headDialog;//头像dialog
    public IUserDialogView sexDialog;

    @Override
    public void onGenderChanged(String gender) {
        sexView.setText(gender);
        if (sexDialog != null) {// 性别对话框
            sexDialog.dismiss();
        }
        ToastUtils.showIgnoringTokenError("修改成功");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
