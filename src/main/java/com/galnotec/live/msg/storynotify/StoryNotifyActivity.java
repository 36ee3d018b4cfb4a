/*
 * Shows story notifications as a list with pull-to-refresh and pull-up paging. Refresh and
 * load-more gestures go to the presenter. The presenter answers through the show methods, which
 * fill the adapter and stop the matching spinner. Paging depends on getLastMsgId, which reads the
 * id of the adapter's last row, so each page continues from what is already displayed. Avatar taps
 * open the user's page, row taps open the story or a reply thread depending on the message
 * location, and lifecycle and input methods are wrapped with performance instrumentation calls.
 */
package com.galnotec.live.msg.storynotify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.msg.bean.StoryNotifyMessageBean;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.social.story.info.StoryInfoActivity;
import com.galnotec.social.story.reply.StoryReplyActivity;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class StoryNotifyActivity extends Xiu8Activity implements IStoryNotifyView,
		OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,
		BaseQuickAdapter.OnItemClickListener {

	/**
	 * The presenter attaches this activity as its view inside its own constructor, so the link
	 * exists from field initialization, before onCreate runs.
	 */
	public final StoryNotifyPresenter presenter = new StoryNotifyPresenter(this);

	public StoryNotifyAdapter adapter;

	public SmartRefreshLayout refreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The begin and end calls bracket the whole creation, including layout inflation and all
		// view setup.
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minemsg_story_notify_activity);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initView() {
		refreshLayout = findViewById(R.id.mRefreshLayout);
		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(this);

		RecyclerView recyclerView = findViewById(R.id.mRv);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Leaves a 2-pixel gap under every row; ItemDecoration offsets are raw pixels, not
				// dp.
				outRect.bottom = 2;
			}
		});
		adapter = new StoryNotifyAdapter();
		// Avatar taps arrive here only for rows whose avatar the adapter registered as clickable,
		// which it does only when the row has a user.
		adapter.setOnItemChildClickListener(this);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);

		// The first load runs through the same onRefresh path as a manual pull-down, so there is
		// no separate initial-load code.
		refreshLayout.autoRefresh();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		presenter.refresh();
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		presenter.loadMore();
	}

	@Override
	public void showRefreshSuccess(List msgs) {
		adapter.replaceData(msgs);
		// Clears any end-of-list state an earlier empty page set, so paging works again after a
		// successful refresh.
		refreshLayout.setNoMoreData(false);
		refreshLayout.finishRefresh();
	}

	@Override
	public void showRefreshError(int code, String msg) {
		// On failure only the spinner stops; the list keeps its old rows and the code and message
		// are not shown.
		refreshLayout.finishRefresh();
	}

	@Override
	public void showLoadMore(List msgs) {
		adapter.addData(msgs);
		// An empty page marks the end of the list and blocks further load-more until a successful
		// refresh resets it.
		if (msgs.isEmpty()) {
			refreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	public void showLoadError(int code, String msg) {
		// Finishes without the no-more-data flag, so pulling up again retries the same page.
		refreshLayout.finishLoadMore();
	}

	@Override
	public long getLastMsgId() {
		// This cursor is 0 when the list is empty, otherwise the msgId of the last row.
		return adapter.getLastMsgId();
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Only avatar taps are handled; clicks on other child views are ignored.
		if (view.getId() == R.id.mAvatarIv) {
			// Reads through the typed field rather than the BaseQuickAdapter parameter so the item
			// comes back as a StoryNotifyMessageBean; the null checks cover a missing item or
			// user.
			StoryNotifyMessageBean bean = this.adapter.getItem(position);
			if (bean != null) {
				Xiu8User user = bean.getUser();
				if (user != null) {
					UserPageActivity.launch(this, user.getUserId());
				}
			}
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		StoryNotifyMessageBean bean = this.adapter.getItem(position);
		if (bean == null) {
			return;
		}
		// Location 2 opens the story with the last flag true, location 3 opens the reply screen
		// for the comment, and every other value opens the story with the flag false.
		if (bean.getLocation() == 2) {
			StoryInfoActivity.launch(this, bean.getStoryUrl(), bean.getStoryId(), true);
		} else if (bean.getLocation() == 3) {
			StoryReplyActivity.start(this, bean.getCommentId(), bean.getStoryId(), bean.getAuthorId());
		} else {
			StoryInfoActivity.launch(this, bean.getStoryUrl(), bean.getStoryId(), false);
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, StoryNotifyActivity.class);
		ActivityPromoter.startActivity(context, intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture is recorded before normal dispatch, and the return value passes through
		// unchanged.
		NBSGestureInstrument.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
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
		// Stop is reported once, before super, unlike the other lifecycle methods that bracket
		// super with begin and end calls.
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}
}
