/*
 * Shows a legion's cover, name and declaration from the LegionInfoBean in the launch intent, and
 * turns taps into edits: the cover row opens an image picker through the presenter, and the name
 * and declaration rows open EditorLegionInfoActivity. Edited values come back through
 * onActivityResult, which the presenter decodes into updateName or updateDeclaration. Those calls
 * update the views, the held bean and a lazily created result intent. finish returns that intent
 * with RESULT_OK only if at least one edit arrived, so the caller can tell whether anything
 * changed.
 */
package com.galnotec.social.legion.view.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

/**
 * 军团编辑界面
 */

@NBSInstrumented
public class EditorLegionActivity extends Xiu8Activity implements View.OnClickListener, IEditorLegionView {

    /**
     * Puts info under "Legion_info", the same key onCreate reads, and starts for result with
     * request code 333. The caller receives the accumulated result intent when this screen
     * finishes.
     */
    public static void start(Activity activity, LegionInfoBean info) {
        Intent persionEdit = new Intent(activity, EditorLegionActivity.class);
        persionEdit.putExtra("Legion_info", info);
        ActivityPromoter.startActivityForResult(activity, persionEdit, 333);
    }

    // 军团信息
    public LegionInfoBean legionInfo;
    /**
     * Review badge; it is shown when the bean reports isVerifying, or after the presenter reports
     * a successful cover upload.
     */
    public TextView verifyView;
    //军团头像
    public XImageView headView;

    //军团名字
    public TextView nameView;

    //军团宣言
    public TextView declarationView;

    /**
     * Created in onCreate only after the bean check passes, so it stays null if the screen closes
     * early.
     */
    public EditorLegionPresenter presenter;
    public ProgressDialog progressDialog;


    /**
     * Picks the cover URL by review state: getUnCover while verifying, getCover otherwise. It
     * needs legionInfo and the views from initView, so it must run after initView.
     */
    private void refreshViews() {

        if (legionInfo.isVerifying()) {
            verifyView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(legionInfo.getUnCover(), headView);
        } else {
            verifyView.setVisibility(View.GONE);
            ImageLoader.getInstance().load(legionInfo.getCover(), headView);
        }
        nameView.setText(legionInfo.getName());
        declarationView.setText(legionInfo.getAutograph());

    }


    /**
     * The three rows share this activity as click listener, and onClick tells them apart by view
     * id.
     */
    private void initView() {
        headView = (XImageView) findViewById(R.id.mLegionHeadView);
        nameView = (TextView) findViewById(R.id.mLegionNameTV);
        declarationView = (TextView) findViewById(R.id.mLegionDeclarationTV);
        verifyView = (TextView) findViewById(R.id.mVerifyView);

        Xiu8ToolBar toolBar = (Xiu8ToolBar) findViewById(R.id.mXiu8ToolBar);
        // Only toolbar item id 100 is handled. It goes through the overridden finish, so pending
        // edits are still returned.
        toolBar.setOnItemClickListener(itemId -> handleToolbarItem(itemId));

        findViewById(R.id.mLegionHeadLayout).setOnClickListener(this);
        findViewById(R.id.mLegionNameLayout).setOnClickListener(this);
        findViewById(R.id.mLegionDeclarationLayout).setOnClickListener(this);
    }

    private void handleToolbarItem(int itemId) {
        if (itemId == 100) {
            finish();
        }
    }


    /**
     * 军团宣言 修改
     */
    public final void openDeclarationEditor() {
        // LEGION_DECLARATION is both the editor mode and the request code, which is how
        // handleActivityResult tells this result from a name result.
        EditorLegionInfoActivity.start(this, EditorLegionInfoActivity.LEGION_DECLARATION, legionInfo);
    }

    /**
     * 修改头像
     */
    public final void pickHeadImage() {
        // The presenter shows the picker. The picked image returns through onActivityResult and
        // handleActivityResult, and the upload reports back through showProgress, hideProgress and
        // showVerifyBadge.
        presenter.pickImage(this);
    }

    /**
     * 军团名称编辑
     */
    public final void openNameEditor() {
        EditorLegionInfoActivity.start(this, EditorLegionInfoActivity.LEGION_NAME, legionInfo);
    }


    /**
     * Stays null until the first edit arrives; finish uses that to decide whether to set a result.
     */
    public Intent resultIntent;

    /**
     * Creates the intent lazily so that several edits accumulate in it; for example, a name edit
     * followed by a declaration edit leaves both RESULT_NAME and RESULT_DECLARATION set.
     */
    public Intent getResultIntent() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        return resultIntent;
    }

    @Override
    public void updateName(String name) {
        nameView.setText(name);
        // Keeps the bean in step, because openNameEditor passes legionInfo and a second edit
        // should start from the new name.
        legionInfo.setName(name);

        getResultIntent().putExtra(EditorLegionInfoActivity.RESULT_NAME, name);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void updateDeclaration(String oldDeclaration, String declaration) {
        declarationView.setText(declaration);
        legionInfo.setAutograph(declaration);
        legionInfo.setOldAutograph(oldDeclaration);
        // The old declaration goes under RESULT_IS_EMPTY, the same key the presenter reads it
        // from.
        getResultIntent().putExtra(EditorLegionInfoActivity.RESULT_IS_EMPTY, oldDeclaration);
        getResultIntent().putExtra(EditorLegionInfoActivity.RESULT_DECLARATION, declaration);
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            // The dialog is created once and reused; later calls only show it again.
            progressDialog = ProgressDialog.show(this, "", "上传中...", true);
        }
        progressDialog.show();
    }

    @Override
    public void finish() {
        if (resultIntent != null) { // 有修改信息需要返回
            // setResult must come before super.finish for the result to reach the caller.
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
    }

    @Override
    public void showVerifyBadge() {
        verifyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter handles both picker results and editor results for this screen.
        presenter.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // The analytics enter and exit calls bracket the whole dispatch.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.mLegionHeadLayout) { // 军团头像
            pickHeadImage();
        } else if (v.getId() == R.id.mLegionNameLayout) { // 军团名称
            // The name and declaration rows ignore a tap that isRapidClick flags, so the editor is
            // not started twice; the cover row has no such check.
            if (!SafeClickExtKt.isRapidClick(v)) {
                openNameEditor();
            }
        } else if (v.getId() == R.id.mLegionDeclarationLayout) { // 军团宣言
            if (!SafeClickExtKt.isRapidClick(v)) {
                openDeclarationEditor();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Without a bean, the screen finishes before setContentView. resultIntent is still null,
        // so no result is set, and the end hook is still called to pair with the begin hook.
        legionInfo = getIntent().getParcelableExtra("Legion_info");
        if (legionInfo == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        setContentView(R.layout.activity_editor_legion);

        // The presenter attaches this view in its constructor, so view callbacks are available at
        // once.
        presenter = new EditorLegionPresenter(this);

        initView();

        refreshViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported to instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded for instrumentation, then default handling applies.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in instrumentation begin and end hooks.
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stop has a single hook, called before super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
