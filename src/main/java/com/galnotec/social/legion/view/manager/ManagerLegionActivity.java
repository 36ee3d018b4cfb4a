/*
 * Shows the legion manager screen and forwards every user action to ManagerPresenter, which calls
 * back through IManagerView to fill the header, the application list and the manager rows.
 * onCreate binds the views and wires the listeners, and only then calls presenter.onViewCreate.
 * onResume calls refreshIfRequested, and the edit and more-applications clicks call requestRefresh
 * before leaving, so coming back to this page goes through that check. Manager rows are tagged
 * with their user id so that removeMember can find them later.
 */
package com.galnotec.social.legion.view.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.imageload.v2.ImageLoader;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.model.LegionUserBean;
import com.galnotec.social.legion.view.editor.EditorLegionActivity;
import com.galnotec.social.legion.view.join.view.LegionJoinActivity;
import com.galnotec.social.legion.view.manager.view.LegionApplyListView;
import com.galnotec.social.legion.view.manager.view.LegionManagerHeadView;
import com.galnotec.social.legion.view.manager.view.LegionMemberView;
import com.galnotec.social.legion.view.manager.view.ManagerTitleView;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * Legion manager page (from the legion info page): the legion card with an edit entry, up to
 * three pending applications with agree/refuse, and the managers with a remove button. Coming
 * back from the edit or applications page reloads it.
 */
public class ManagerLegionActivity extends Xiu8Activity implements IManagerView {

    public ManagerPresenter presenter;
    public LegionManagerHeadView headView;
    public LegionApplyListView applyListView;
    public ManagerTitleView memberTitleView;
    public LinearLayout memberListView;
    public LegionInfoBean legionInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, ManagerLegionActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, while from an activity the new screen joins the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_legion);
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setCenterTitle("军团管理");
        headView = findViewById(R.id.manager_head_view);
        applyListView = findViewById(R.id.manager_apply_list);
        memberTitleView = findViewById(R.id.manager_member_title);
        memberListView = findViewById(R.id.manager_member_list);
        memberTitleView.setText("管理员");

        presenter = new ManagerPresenter(this);
        headView.setEditorClickListener(v -> {
            // The editor needs the loaded legion, so the click does nothing until showLegionInfo
            // has run.
            if (legionInfo != null) {
                presenter.requestRefresh();
                EditorLegionActivity.start(ManagerLegionActivity.this, legionInfo);
            }
        });
        applyListView.setMoreClickListener(v -> {
            presenter.requestRefresh();
            LegionJoinActivity.start(ManagerLegionActivity.this);
        });
        applyListView.setOnPassClickListener((view, bean) -> presenter.agreeApplication(view, bean.getUserId()));
        applyListView.setOnDenialClickListener((view, bean) -> presenter.refuseApplication(view, bean.getUserId()));
        presenter.onViewCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshIfRequested();
    }

    @Override
    public void showLegionInfo(LegionInfoBean legionInfo) {
        this.legionInfo = legionInfo;
        headView.setLegionName(legionInfo.getName());
        headView.setLegionId(legionInfo.getLegionId());
        headView.setLegionDeclaration(legionInfo.getAutograph());
        ImageLoader.getInstance().load(legionInfo.getCover(), headView.getHeadView());
    }

    @Override
    public void showApplyList(List applyList) {
        // A null or empty list hides the whole section rather than showing an empty box.
        if (applyList == null || applyList.isEmpty()) {
            applyListView.setVisibility(View.GONE);
            return;
        }
        applyListView.setVisibility(View.VISIBLE);
        // The raw list from the presenter is cast without a check, and its elements are expected
        // to be LegionUserBaseBean.
        applyListView.setLegionListView((List<LegionUserBaseBean>) applyList);
    }

    @Override
    public void showManagers(List<LegionUserBean> managers) {
        // The rows are rebuilt from scratch on every call, and a null list leaves the section
        // empty.
        memberListView.removeAllViews();
        if (managers == null) {
            return;
        }
        for (int i = 0; i < managers.size(); i++) {
            LegionUserBean user = managers.get(i);
            LegionMemberView memberView = new LegionMemberView(this, null);
            // removeMember finds this row by comparing a boxed Long of the user id with this tag.
            memberView.setTag(user.getUserId());
            // The divider is hidden on the first row only, so lines appear between rows and not
            // above the list.
            memberView.setLineVisibility(i == 0 ? View.GONE : View.VISIBLE);
            memberView.setNickName(user.getNickName());
            memberView.setTotalScore(user.getTotalContribute());
            ImageLoader.getInstance().load(user.getAvatar(), memberView.getLegionHeadView());
            // The lambda captures this row's user, so each remove button reports its own id.
            memberView.setLegionOutClickListener(v -> presenter.loadPendingCount(user.getUserId()));
            memberListView.addView(memberView);
        }
    }

    @Override
    public void removeMember(long userId) {
        // Stops at the first matching row, and an id with no matching row leaves the list
        // unchanged.
        for (int i = 0; i < memberListView.getChildCount(); i++) {
            View child = memberListView.getChildAt(i);
            if (Long.valueOf(userId).equals(child.getTag())) {
                memberListView.removeViewAt(i);
                return;
            }
        }
    }

    @Override
    public void finishDelayed() {
        // Posting on a view runs finish on the main thread after 1000 ms.
        memberListView.postDelayed(this::finish, 1000);
    }
}
