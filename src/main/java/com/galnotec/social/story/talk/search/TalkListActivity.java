/*
 * Shows two fragments in one container, a default topic list and a search result list, and
 * switches between them by showing one and hiding the other. The talk type from the launch intent
 * picks the toolbar title and is passed to both fragments when they are created. A search action
 * from the keyboard with a non-blank keyword hands that keyword to the result fragment and shows
 * it. Emptying the box shows the default list again.
 */
package com.galnotec.social.story.talk.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

/**
 * Topic list page (router "TalkList"): the topics of one type (2 recommended, 3 followed, 4 pick
 * one for publish) and, while a keyword is typed, the search results of that type.
 */
public class TalkListActivity extends Xiu8Activity {

    /**
     * Intent extra holding the talk type. Both start methods write it, and onCreate reads it with
     * 2 as the default.
     */
    public static final String KEY_TALK_TYPE = "talkType";

    private int talkType = 2;
    private DefaultFragment defaultFragment;
    private SearchResultFragment searchResultFragment;

    /**
     * Starts the page for a result, so the caller's onActivityResult later receives requestCode.
     */
    public static void start(Activity activity, int talkType, int requestCode) {
        Intent intent = new Intent(activity, TalkListActivity.class);
        intent.putExtra(KEY_TALK_TYPE, talkType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int talkType) {
        Intent intent = new Intent(context, TalkListActivity.class);
        intent.putExtra(KEY_TALK_TYPE, talkType);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        talkType = getIntent().getIntExtra(KEY_TALK_TYPE, 2);
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setCenterTitle(talkType == 4 ? "选择话题" : "话题");

        // After the activity is recreated, the fragment manager restores both fragments under
        // these tags, so they are looked up first. New fragments are created and added only when
        // one of them is missing, which keeps duplicates out of the container.
        defaultFragment = (DefaultFragment) getSupportFragmentManager().findFragmentByTag("talk_default");
        searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("talk_search");
        if (defaultFragment == null || searchResultFragment == null) {
            defaultFragment = DefaultFragment.newInstance(talkType);
            searchResultFragment = SearchResultFragment.newInstance(talkType);
            // Both fragments are added in one transaction with the search fragment hidden, so the
            // default list is what shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.talk_list_container, defaultFragment, "talk_default")
                    .add(R.id.talk_list_container, searchResultFragment, "talk_search")
                    .hide(searchResultFragment)
                    .commit();
        }

        EditText searchView = findViewById(R.id.talk_list_search);
        searchView.setHint("搜索话题");
        // Only the IME search action runs a search. Returning false for any other action leaves it
        // to the default handling.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the keyword goes back to the plain topic list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    // commitAllowingStateLoss lets this switch go through even after the state has
                    // been saved. The cost is that the switch can be lost if the activity is later
                    // restored.
                    getSupportFragmentManager().beginTransaction()
                            .show(defaultFragment).hide(searchResultFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    private void search(String keyword) {
        // A keyword that is blank after trimming is ignored, so whichever fragment is visible
        // stays as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchResultFragment.setKeyword(keyword);
        getSupportFragmentManager().beginTransaction()
                .show(searchResultFragment).hide(defaultFragment).commitAllowingStateLoss();
    }
}
