/*
 * Hosts the search screen: a search box with cancel and clear buttons above one container holding
 * the history/hot fragment and the result fragment, switched by showing one and hiding the other.
 * A search entered from the keyboard or picked from history goes through SearchPresenter, which
 * calls back into the public view methods here to record the keyword, switch to results and
 * deliver pages. After recreation, fragments are reused from the fragment manager and added only
 * when missing. The presenter is created at the end of onCreate and released in onDestroy.
 */
package com.galnotec.live.search2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.search.view.LastInputEditText;
import com.galnotec.live.search2.model.SearchRequestModel;
import com.galnotec.live.search2.presenter.SearchPresenter;
import com.galnotec.live.view.TextWatcherWrap;
import com.rensano.android.activity.R;
import com.rensano.component.filter.DangerousCharacterFilter;

@NBSInstrumented
public class SearchActivity2 extends Xiu8Activity implements View.OnClickListener, IV3BaseView {

    public TextView cancelButton;
    public LastInputEditText searchEdit;
    public ImageView deleteButton;

    public HotHistorySearchFragment hotFragment;
    public SearchResultFragment resultFragment;

    public SearchPresenter presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity2.class);
        ActivityPromoter.start(context, starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_2);

        cancelButton = findViewById(R.id.search_cancle);
        searchEdit = findViewById(R.id.search_edit);
        // Typed input passes through DangerousCharacterFilter before it reaches the field.
        searchEdit.setFilters(new InputFilter[]{new DangerousCharacterFilter()});
        deleteButton = findViewById(R.id.search_delete);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        hotFragment = null;
        resultFragment = null;
        // After recreation the fragment manager has already restored the fragments, so they are
        // found by type instead of adding duplicates to the container.
        if (savedInstanceState != null) {
            for (Object f : getSupportFragmentManager().getFragments()) {
                if (f instanceof HotHistorySearchFragment) {
                    hotFragment = (HotHistorySearchFragment) f;
                } else if (f instanceof SearchResultFragment) {
                    resultFragment = (SearchResultFragment) f;
                }
            }
        }
        // The flags are taken before new instances are created, so only fragments that were not
        // restored get added below.
        boolean addHot = hotFragment == null;
        boolean addResult = resultFragment == null;
        if (addHot) {
            hotFragment = HotHistorySearchFragment.newInstance();
        }
        if (addResult) {
            resultFragment = SearchResultFragment.newInstance();
        }
        bindListeners();

        if (addHot) {
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at
            // the cost of losing the change on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, hotFragment)
                    .commitAllowingStateLoss();
        }
        if (addResult) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, resultFragment)
                    .commitAllowingStateLoss();
        }
        // Opens on the history page, after both fragments are added or restored above.
        showHistoryPage();

        // Attached only after the views and fragments exist, since its callbacks reach them
        // through this activity.
        presenter = new SearchPresenter();
        presenter.onAttach(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void bindListeners() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchEdit.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text.
                deleteButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Only the keyboard's search action is handled; blank input, including spaces only, shows a
     * prompt instead of searching.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = ViewUtil.getText(searchEdit);

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (StringExKt.isNullOrBlank(keyword)) {
                ToastUtils.showIgnoringTokenError("请输入搜索内容");
            } else {
                KeyboardExtKt.hideKeyboard(searchEdit);
                search(keyword);
            }
        }

        // Returning false reports the action to the editor as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Cancel closes the screen; delete empties the field and returns to the history page.
        if (v == cancelButton) {
            finish();
        } else if (v == deleteButton) {
            clearSearchInput();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void clearSearchInput() {
        searchEdit.setText("");
        // The text watcher would also hide the button once the text is empty; the page then
        // switches back to history.
        deleteButton.setVisibility(View.GONE);

        showHistoryPage();
    }

    @Override
    public void onDestroy() {
        // Cancels any running request and drops the history singleton before the activity goes
        // away.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        // On each finger-down, a touch outside a focused EditText closes the soft keyboard, and
        // the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideView(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions skip super and go to the window first, falling back to onTouchEvent when
        // no view takes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isTouchOutsideView(View v, MotionEvent event) {
        // Only EditText focus counts; a null or other focused view returns false, so a null v is
        // never used.
        if ((v instanceof EditText)) {
            int[] locations = {0, 0};
            v.getLocationInWindow(locations);
            int left = locations[0];
            int top = locations[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are compared strictly, so a touch exactly on an edge counts as outside:
            // with left 40 and width 600, x 40 and x 640 both close the keyboard.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dark() {
        return true;
    }

    /**
     * Called by the presenter to turn paging on or off in the result list.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        resultFragment.setLoadMoreEnabled(enabled);
    }

    /**
     * Writing the keyword into the field first keeps the box in step with searches picked from
     * history, then a fresh paged search starts.
     */
    public void search(String keyword) {
        searchEdit.setText(keyword);
        presenter.newSearch(keyword);
    }

    /**
     * Passes the searched keyword to the history list.
     */
    public void showKeyword(String keyword) {
        hotFragment.setKeyword(keyword);
    }

    public void showHistoryPage() {
        getSupportFragmentManager().beginTransaction()
                .show(hotFragment)
                .hide(resultFragment)
                .commitAllowingStateLoss();
    }

    public void showResultPage() {
        getSupportFragmentManager().beginTransaction()
                .show(resultFragment)
                .hide(hotFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Used when load-more fires with no keyword; it only ends the result list's loading state.
     */
    public void showEmptyState() {
        resultFragment.finishLoadMore();
    }

    public void showResult(SearchRequestModel.SearchResult searchResult) {
        resultFragment.showResult(searchResult);
    }

    /**
     * Requests the next page for the current keyword; the presenter skips the request when no
     * keyword is set.
     */
    public void loadMore() {
        presenter.searchCurrentKeyword();
    }

    /**
     * These lifecycle overrides wrap super in the NBS instrumentation calls and add no behaviour
     * of their own.
     */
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
