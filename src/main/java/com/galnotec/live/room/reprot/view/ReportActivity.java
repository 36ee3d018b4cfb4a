/*
 * Screen for reporting a user in a room, or for blocking that user. The user picks a reason, may
 * add a remark and may attach an image. onCreate finds the views, starts loading reasons and reads
 * both ids, then binds clicks. Submitting needs a non-guest login and a chosen reason, and shows a
 * progress dialog that the success and error callbacks dismiss. An image comes from a chooser
 * dialog, then a permission request, then the camera or gallery through PicSelectHelper, and
 * finally onImageCropped sets imageFile.
 */
package com.galnotec.live.room.reprot.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.reprot.presenter.ReportPresenter;
import com.galnotec.live.user.editinfo.view.dialog.ChangeHeadImageDialog;
import com.galnotec.social.room.fossa.live.PicSelectHelper;
import com.rensano.android.activity.R;
import com.rensano.component.filter.DangerousCharacterFilter;

import java.io.File;
import java.util.ArrayList;

@NBSInstrumented
public class ReportActivity extends Xiu8Activity implements View.OnClickListener, IReportView, PicSelectHelper.Callback {

    /**
     * Shifted up by the keyboard height while the keyboard is open.
     */
    public ScrollView scrollView;
    public ReportReasonView reasonView;
    public EditText remarkInput;
    public TextView deleteView;
    public ImageView uploadImage;

    public ProgressDialog progressDialog;
    /**
     * Null when no image is attached; set by onImageCropped and cleared by the delete button, and
     * submit sends it as is.
     */
    public File imageFile;
    /**
     * Kept so onImageCropped can close the chooser after an image arrives.
     */
    public ChangeHeadImageDialog imageDialog;

    /**
     * Reported user's id, 0 when the extra is missing; blocking runs only for a positive value.
     */
    public long userId;
    public long roomId;

    /**
     * Created during construction with this activity as its view, before onCreate runs.
     */
    public final ReportPresenter presenter = new ReportPresenter(this);

    @Override
    public boolean listenKeyboard() {
        // Returning true turns on the onKeyboardShow and onKeyboardHide callbacks below.
        return true;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        // The negative offset lifts the scroll view by the keyboard height, so a 600-pixel
        // keyboard sets it to -600.
        scrollView.setTranslationY(-keyboardHeight);
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        scrollView.setTranslationY(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Views are looked up before reasons start loading, since showReasons writes into
        // reasonView, and clicks are bound last, once every view exists.
        initView();
        readIntentExtras();
        bindClickListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onTouchDownIfKeyboardShowing(float downX, int downY) {
        // A touch while the keyboard is open hides it from the remark field; the base class still
        // decides whether the touch is consumed.
        KeyboardExtKt.hideKeyboard(remarkInput);
        return super.onTouchDownIfKeyboardShowing(downX, downY);
    }

    private void readIntentExtras() {
        // Loading starts before the ids are read because the reasons do not depend on them; the
        // ids are only needed at submit and block time.
        presenter.loadReasons();
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", 0);
        roomId = intent.getLongExtra("roomId", 0);
    }

    private void initView() {
        scrollView = findViewById(R.id.mScrollView);
        remarkInput = findViewById(R.id.report_et_remark);
        deleteView = findViewById(R.id.report_tv_delete);
        uploadImage = findViewById(R.id.report_iv_upload);
        reasonView = findViewById(R.id.report_reason_view);

        // Remark input is limited to 30 characters and also passes through
        // DangerousCharacterFilter.
        remarkInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30),
                new DangerousCharacterFilter()
        });

    }

    public final void bindClickListeners() {
        deleteView.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        // mRightBtn submits the report and mRightBtnShield opens the block confirmation.
        findViewById(R.id.mRightBtn).setOnClickListener(this);
        findViewById(R.id.mRightBtnShield).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tracking hooks run first, and the enter hook is paired with the exit hook at the end of
        // the method.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.mRightBtn) {
            submit();
        } else if (v.getId() == R.id.report_tv_delete) {
            // Clearing the preview and imageFile means the next submit posts no image.
            deleteView.setVisibility(View.GONE);
            uploadImage.setImageResource(0);
            imageFile = null;
        } else if (v.getId() == R.id.report_iv_upload) {
            // A new chooser is built on each tap with this activity as its listener, so its camera
            // and local buttons come back into this method under user_camera_update_btn and
            // user_lcoal_update_btn.
            imageDialog = new ChangeHeadImageDialog(this);
            imageDialog.setClickListener(this);
            imageDialog.show();

        } else if (v.getId() == R.id.user_camera_update_btn) {
            // The camera opens only after the permission is granted.
            PPermissions.create(this)
                    .setNames(PName.camera("拍摄图片"))
                    .setOnGranted(this::openCamera)
                    .retry();

        } else if (v.getId() == R.id.user_lcoal_update_btn) {
            PPermissions.create(this)
                    .setNames(PName.storage("上传图片"))
                    .setOnGranted(this::openGallery)
                    .retry();
        } else if(v.getId() == R.id.mRightBtnShield) {
            showBlockDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The confirm handler first lets super.confirm handle the dialog; a successful block then
     * closes this screen through the presenter.
     */
    public void showBlockDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.message("加入黑名单后，TA不能进入你的直播间，也不能关注，评论和私信你");
        builder.title("提示");
        builder.sureText("确定");
        builder.cancelText("取消");
        builder.listener(new OnConfirmClickDismissListener() {
            @Override
            public void confirm(Dialog dialog, int v) {
                super.confirm(dialog, v);
                // Blocking only proceeds with a positive user id, and that id is the one passed to
                // the presenter.
                if (userId > 0) {
                    presenter.blockUser(userId);
                }
            }
        });
        ConfirmDialog confirmDialog = builder.build();
        confirmDialog.show();
    }

    public final void submit() {
        // A true result from the guest check ends the submit with nothing sent.
        if (GuestModel.checkGuestLogin(ReportActivity.this)) {
            return;
        }
        String reason = reasonView.getReason();
        // An empty reason means no item is selected in ReportReasonView, so a toast asks for one
        // instead.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showResource(R.string.report_select_reason);
            return;
        }
        // The dialog is kept in a field so the success and error callbacks can tell that a submit
        // is pending and dismiss it.
        progressDialog = ProgressDialog.show(ReportActivity.this, "", getString(R.string.report_reporting),
                true);
        // The remark is passed even when empty; the model leaves empty values out of the form.
        presenter.submitReport(userId, roomId, reason, imageFile, remarkInput.getText().toString());
    }

    /**
     * 启动相机
     */
    public final void openCamera() {
        // The capture result returns through onActivityResult and PicSelectHelper, and ends in
        // onImageCropped.
        PicSelectHelper.startCapture(this);
    }

    /**
     * 打开相册选取
     */
    private void openGallery() {
        PicSelectHelper.startPick(this);
    }

    @Override
    public void onImageCropped(String imagePath) {
        XLog.logError("crop image is = " + imagePath);
        imageFile = new File(imagePath);
        if (null != imageDialog) {
            imageDialog.dismiss();
        }
        ImageLoader.getInstance().load("file://" + imagePath, uploadImage);
        deleteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReasons(ArrayList<String> reasons) {
        // The reason view becomes visible only once a list has arrived.
        reasonView.setVisibility(View.VISIBLE);
        reasonView.setReasons(reasons);
    }

    @Override
    public void showSubmitSuccess() {
        // Acts only while the progress dialog is showing, so a result arriving after it is gone
        // shows no toast and does not navigate back; otherwise the screen closes through
        // onBackPressed.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            ToastUtils.showIgnoringTokenError(getResources().getString(R.string.report_success));
            onBackPressed();
        }
    }

    @Override
    public void showSubmitError() {
        // The screen stays open after a failure so the user can submit again.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            ToastUtils.showIgnoringTokenError(getResources().getString(R.string.report_fail));
        }
    }

    @Override
    public void finishReport() {
        // Reached after a successful block; RESULT_OK is set before the activity finishes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PicSelectHelper handles the result first, so capture and pick results reach
        // onImageCropped.
        PicSelectHelper.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Each lifecycle method wraps its super call in matching instrumentation hooks; keep the
        // begin and end calls around super.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is recorded before normal dispatch, and the return value comes from the base
        // class.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
