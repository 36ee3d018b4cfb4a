/*
 * Screen where the user types a legion name, picks a cover image and creates the legion through
 * CreateLegionPresenter. onCreate inflates the layout and wires the views, then builds the
 * presenter. The presenter drives the screen back through the ICreateLegionView callbacks:
 * progress dialog, cover preview, error dialog and success toast. Image-picker results arrive in
 * onActivityResult and are handed to the presenter. After a successful create, the activity
 * returns RESULT_OK to its caller and closes.
 */
package com.galnotec.social.legion.view.create;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8TextBar;
import com.galnotec.social.legion.view.create.view.LegionInputView;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class CreateLegionActivity extends Xiu8Activity implements ICreateLegionView {
    public LegionInputView inputView;
    public XImageView coverView;

    public CreateLegionPresenter presenter;

    public ProgressDialog progressDialog;

    public ConfirmDialog confirmDialog;

    private void submit(){
        String hallName = inputView.getContent();
        // Names shorter than two characters are refused here, so "A" shows the toast. The upper
        // limit of 10 is enforced while typing by the input view, as set in initView.
        if (TextUtils.isEmpty(hallName) || hallName.length() < 2) {
            ToastUtils.showIgnoringTokenError("军团名称不符合字数限制");
            return;
        }
        // The cover check happens in the presenter, which refuses to send the request without a
        // chosen image.
        presenter.createLegion(inputView.getContent());
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CreateLegionActivity.class);
        // The screen is started for a result with request code 7777. After a successful create,
        // the caller sees that code with RESULT_OK.
        ActivityPromoter.startActivityForResult(activity, intent, 7777);
    }

    private void initView() {
        ((Xiu8TextBar)findViewById(R.id.mLegionBar)).setBackClickListener(this::onBackClick);
        inputView = findViewById(R.id.mEditText);
        // Caps names at 10 characters; passing false makes the space filter reject spaces
        // everywhere, not just at the start.
        inputView.setMaxLength(10, false);

        coverView = findViewById(R.id.mCreateView);
        coverView.setOnClickListener(v -> chooseImage());
        findViewById(R.id.mCreateBtn).setOnClickListener(this::onCreateClick);
    }

    private void onBackClick(View v){
        finish();
    }
    private void onCreateClick(View v) {
        submit();
    }
    public final void chooseImage(){
        presenter.chooseImage(this);
    }

    public final void finishWithResult(){
        setResult(Activity.RESULT_OK);
        finish();
    }
    @Override
	public void showConfirmDialog(String msg) {
        // The cancel text is empty and both buttons only dismiss the dialog, so it just shows the
        // server message.
        confirmDialog = new ConfirmDialog.Builder(this).
                message(msg).
                cancelText("").
                listener(new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).build();

        confirmDialog.show();

    }

	@Override
	public void showCover(String cover) {
        ImageLoader.getInstance().load("file://" + cover, coverView);
    }

	@Override
	public void hideProgress() {
        if(null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

	@Override
	public void showProgress() {
        // The dialog is created on the first call and reused on later calls.
        if(null == progressDialog)
            progressDialog = ProgressDialog.show(this, "","创建中...", true);
        progressDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the image-choosing model receive the picker's result.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legion_create);
        initView();
        // The presenter is created after initView; the click handlers that use it run only on
        // later user actions.
        presenter = new CreateLegionPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

	@Override
	public void showCreateSuccess(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
        // Waiting 1500 ms lets the success toast be seen before the screen closes with RESULT_OK.
        coverView.postDelayed(this::finishWithResult, 1500);
    }

}
