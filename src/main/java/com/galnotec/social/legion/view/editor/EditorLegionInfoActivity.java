/*
 * Edits a single field, either a legion's name or its declaration, chosen by an int type in the
 * launch intent that also serves as the request code. onCreate reads the type and the bean.
 * initView builds the toolbar, the length counter and the input field, then setupByType sets the
 * limit and the starting text. The toolbar's right action runs submit, which checks the text and
 * hands it to the presenter. When the server accepts it, the presenter calls updateName or
 * updateDeclaration here, which set RESULT_OK with the value and close the screen.
 */
package com.galnotec.social.legion.view.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8TextBar;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.view.create.view.LegionInputView;
import com.rensano.android.activity.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * 军团编辑界面
 */

@NBSInstrumented
public class EditorLegionInfoActivity extends Xiu8Activity implements IEditorLegionView {

    /**
     * Result extra keys are shared with EditorLegionActivity and EditorLegionPresenter; changing a
     * value breaks how the caller decodes results.
     */
    public static final String RESULT_NAME = "result_Name";
    public static final String RESULT_DECLARATION = "result_declaration";
    public static final String RESULT_IS_EMPTY = "result_is_empty";
    /**
     * The types double as request codes. They must be positive, because onCreate rejects anything
     * <= 0, and distinct, because handleActivityResult branches on them.
     */
    public static final int LEGION_NAME = 1;
    public static final int LEGION_DECLARATION = 2;

    /**
     * Two-wide decimals, so 3 of 15 renders as "( 3/15)".
     */
    private final static String STRING_BUILDER_LENGTH = "(%2d/%2d)";
    private final static String KEY_TYPE = "key_type";

    /**
     * Passing type as the request code lets the caller's handleActivityResult tell which field was
     * edited.
     */
    public static void start(Activity activity, int type, LegionInfoBean info) {
        Intent persionEdit = new Intent(activity, EditorLegionInfoActivity.class);
        persionEdit.putExtra(KEY_TYPE, type);
        persionEdit.putExtra("Legion_info", info);
        ActivityPromoter.startActivityForResult(activity, persionEdit, type);
    }

    public LegionInfoBean legionInfo;//军团信息
    public int editType;
    public TextView titleView;


    public Xiu8TextBar toolBar;


    public LegionInputView inputView;

    public TextView hintView;

    /**
     * 10 for names and 15 for declarations; it sets the input limit, the counter and the name
     * error message.
     */
    public int maxLength;
    public EditorLegionPresenter presenter;
    /**
     * Backing buffer for formatter. Formatter appends to it, so it must be cleared before each
     * format.
     */
    public StringBuilder builder;
    public Formatter formatter;
    public ProgressDialog progressDialog;

    /**
     * onCreate already rejects types <= 0, so this else only catches other unknown positive types.
     */
    private void setupByType() {
        if (editType == LEGION_NAME) {
            setupNameMode();
        } else if (editType == LEGION_DECLARATION) {
            setupDeclarationMode();
        } else {
            finish();
        }

    }


    /**
     * When the bean reports a default autograph, that text is set as a hint instead of editable
     * text.
     */
    public final void setupDeclarationMode() {
        maxLength = 15;
        toolBar.setCenterTitle("军团宣言");
        titleView.setText("军团宣言");
        inputView.setMaxLength(maxLength, true);
        //军团宣言
        if (legionInfo.isDefaultAut()) {
            inputView.setHint(legionInfo.getAutograph());
        } else {
            inputView.setText(legionInfo.getAutograph());
        }

        // Puts the cursor after the existing text.
        inputView.setSelection(inputView.getContent().length());
        // Clears the buffer first, or the new counter would be appended to the old one.
        builder.setLength(0);
        hintView.setText(formatter.format(STRING_BUILDER_LENGTH, inputView.getContent().length(), maxLength).toString());
    }


    /**
     * Prefills the current name without checking for a default value; no counter text is set here.
     */
    public final void setupNameMode() {
        maxLength = 10;
        toolBar.setCenterTitle("军团名称");
        titleView.setText("军团名称");
        inputView.setMaxLength(maxLength, false);
        inputView.setText(legionInfo.getName());
        inputView.setSelection(inputView.getContent().length());

    }


    /**
     * builder and formatter are created here, before setupByType runs, because setup and
     * updateCounter both write through them.
     */
    private void initView() {
        toolBar = (Xiu8TextBar) findViewById(R.id.mXiu8ToolBar);
        toolBar.setBackClickListener(this::onBackClicked);
        toolBar.setRightClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            submit();
            NBSActionInstrumentation.onClickEventExit();
        });
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());
        titleView = (TextView) findViewById(R.id.mLegionHintTV);
        hintView = (TextView) findViewById(R.id.mLegionContentHint);
        inputView = (LegionInputView) findViewById(R.id.mLegionInputView);
        // The listener receives the content but updateCounter reads it again from inputView.
        inputView.setOnContentChangedListener(this::updateCounter);
    }

    private void onBackClicked(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * For example, seven typed characters in name mode show "( 7/10)".
     */
    public final void updateCounter(String content) {
        builder.setLength(0);
        hintView.setText(formatter.format(STRING_BUILDER_LENGTH, inputView.getContent().length(), maxLength).toString());
    }

    /**
     * Names must have at least 2 characters, and the upper bound is left to the input's max
     * length. Declarations go to the presenter unchecked, even when empty.
     */
    public final void submit() {
        String content = inputView.getContent();
        if (editType == LEGION_NAME) {
            //军团名称至少 2 个字符
            if (TextUtils.isEmpty(content) || content.length() < 2) {
                ToastUtils.showIgnoringTokenError("军团名称需2-" + maxLength + "个字符");
            } else {
                // The presenter shows progress and calls updateName here only on success; on error
                // the screen stays open.
                presenter.saveName(content);
            }
        } else if (editType == LEGION_DECLARATION) {
            presenter.saveDeclaration(content);
        } else {
            finish();
        }

    }


    @Override
    public void updateName(String name) {
        // A fresh intent per call is enough, because this screen sets one result and then closes.
        Intent resultData = new Intent();
        resultData.putExtra(RESULT_NAME, name);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void updateDeclaration(String oldDeclaration, String declaration) {
        Intent resultData = new Intent();
        // The old declaration goes under RESULT_IS_EMPTY, the key the caller's presenter reads it
        // from.
        resultData.putExtra(RESULT_IS_EMPTY, oldDeclaration);
        resultData.putExtra(RESULT_DECLARATION, declaration);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            // The dialog is created once and reused on later calls.
            progressDialog = ProgressDialog.show(this, "", "加载中...", true);
        }
        progressDialog.show();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
    }

    /**
     * Left empty: this screen has no review badge, and only the cover upload calls this.
     */
    @Override
    public void showVerifyBadge() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing type defaults to -1, which the check below rejects.
        editType = intent.getIntExtra(KEY_TYPE, -1);
        legionInfo = intent.getParcelableExtra("Legion_info");
        // Closing before setContentView sets no result, so the caller gets the default cancel code
        // and ignores it.
        if (editType <= 0 || legionInfo == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        setContentView(R.layout.activity_editor_legion_info);

        presenter = new EditorLegionPresenter(this);

        initView();
        setupByType();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only sees touches that no view consumed, so a touch-down on empty space
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // hideSoftInputFromWindow is called only when the input method service is
                // available.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported to instrumentation before normal dispatch.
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
        // The lifecycle overrides wrap each super call in instrumentation begin and end hooks.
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
