/*
 * A horizontal RecyclerView of star items. It stays hidden until setData receives a non-empty
 * list. A click sends analytics, then opens the live room or the broadcaster's page. After layout,
 * it adds one item decoration whose spacing spreads the items across the width. That decoration is
 * rebuilt only when the item count changes.
 */
package com.galnotec.live.headstar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.appcompat.AppExtKt;
import com.cq2.app.HomeHSAnn;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.user.userpage.view.UserPageActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class LiveHeadStarView extends RecyclerView {

  /**
   * Created in initView before any data arrives; handleItemClick reads items from this field.
   */
  public LiveHeadStarAdapter adapter;


  public LiveHeadStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }


  private void initView() {
    // The view starts hidden, so nothing shows before setData supplies data.
    setVisibility(GONE);
    setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    adapter = new LiveHeadStarAdapter(new ArrayList());
    adapter.setOnItemClickListener(this::handleItemClick);
    setAdapter(adapter);
  }

  private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
    LiveStarItemBean starItemBean = this.adapter.getItem(position);
    if (starItemBean == null) {
      return;
    }
    // The position label is one-based and padded to two digits: position 0 gives "01", 8 gives
    // "09" and 9 gives "10". The id sent is roomId for a live item and broadId otherwise.
    HomeHSAnn.sendClick(HomeHSAnn.Panel.INDEX_STAR_AREA, position < 9 ? "0" + (position + 1) : String.valueOf(position + 1), starItemBean.isLive() ? starItemBean.getRoomId() : starItemBean.getBroadId());
    HomeHSAnnV2.INSTANCE.sendIndexClick("置顶主播", starItemBean.getBroadId());

    // A live item opens its room after the source pair is recorded; any other item opens the user
    // page by broadId.
    if (starItemBean.isLive()) {
      RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "置顶主播"));

      StartRoomPresenter.startRoom(getContext(), starItemBean.getRoomId(), 34);
    } else {
      UserPageActivity.launch(getContext(), starItemBean.getBroadId());
    }
  }

  /**
   * 还没layout(getMeasuredWidth()=0)时，需要等待布局后再执行
   */
  public final void scheduleDecorations(List<LiveStarItemBean> data) {
    post(() -> updateDecorations(data));
  }

  public final void updateDecorations(List<LiveStarItemBean> data) {
    // The usable width excludes horizontal padding, and it is 0 if the view has not been measured
    // yet.
    int rvTotalWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();

    if (getAdapter() != null) {
      int childTotalWidth = 0;
      // Sums the widths of children the layout manager currently holds; indices with no attached
      // child add nothing.
      for (int i = 0; i < getAdapter().getItemCount(); i++) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
          View childAt = layoutManager.getChildAt(i);
          if (childAt != null) {
            childTotalWidth += childAt.getMeasuredWidth();
          }
        }
      }
      int spacing = 0;
      if (data.size() > 1 && childTotalWidth < rvTotalWidth) {
        // The free width is split into (n-1)*2 half-gaps, e.g. 300px free over 4 items gives 50px
        // per side. A single item never reaches this branch, so the divisor is never 0.
        spacing = (int) ((1.0f * (rvTotalWidth - childTotalWidth)) / ((data.size() - 1) * 2));
      } else {
        // Fixed 4dp per side when the items already fill or overflow the width, or there is one item.
        spacing = AppExtKt.dipToPx(getContext(), 4.0F);
      }
      // Each call adds another decoration, so callers remove the old ones first (see setData) to
      // keep offsets from stacking.
      addItemDecoration(new StarItemDecoration(spacing));
      // Forces a relayout so the new offsets take effect.
      getAdapter().notifyDataSetChanged();
    }

  }

  public void setData(List<LiveStarItemBean> data) {
    // For empty input the view is hidden and the adapter keeps its old data.
    if (DataUtil.isEmpty(data)) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      // The old count is read before setNewData replaces it, so the two sizes can be compared.
      int originSize = adapter.getData().size();
      adapter.setNewData(data);
      //第一次加载
      if (getItemDecorationCount() == 0) {
        scheduleDecorations(data);
      }
      else if (originSize != data.size()) {
        // Decorations are removed from the last index down so the remaining indices stay valid. A
        // list of the same size keeps its current spacing.
        int itemDecorationCount = getItemDecorationCount();
        for (int i = itemDecorationCount - 1; i >= 0; i--) {
          removeItemDecorationAt(i);
        }
        scheduleDecorations(data);
      }
    }
  }


  /**
   * The first item gets only a right offset, the last only a left one, and middle items both. This
   * gives neighbours a 2×spacing gap with flush outer edges, so spacing 50 yields 100px gaps.
   */
  public static class StarItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public StarItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
      super.getItemOffsets(outRect, view, parent, state);

      // The super call leaves outRect at zero, so a negative spacing adds no offsets.
      if (spacing < 0) {
        return;
      }
      int itemPosition = parent.getChildAdapterPosition(view);
      if (itemPosition == 0) {
        outRect.left = 0;
        outRect.right = spacing;
      } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
        outRect.left = spacing;
        outRect.right = 0;
      } else {
        outRect.right = outRect.left = spacing;
      }
    }
  }
}
