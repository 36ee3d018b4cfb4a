/*
 * Shows a list of strings as a horizontal scrolling row and reports which string was tapped. The
 * constructor builds a RecyclerView with a horizontal LinearLayoutManager and a FastAdapter bound
 * to the data list, and registers the child-click listener. setData hides the view when given
 * null, and otherwise hands the strings to the adapter. Taps on an item's text view reach
 * itemChildClickListener, which finds the string at the tapped position and passes it to the
 * listener set by setOnChildClickListener.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalView extends FrameLayout {

  public RecyclerView recyclerView;
  public FastAdapter adapter;

  public List data = new ArrayList<>();

  public OnChildClickListener childClickListener;
  //点击事件
  public BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      if (childClickListener != null) {
        // Looks the label up in the data field, the list given to the adapter's constructor. With
        // no listener set, taps are ignored.
        childClickListener.onChildClick((String) data.get(position));
      }
    }
  };


  public HorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    recyclerView = new RecyclerView(context);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new FastAdapter(data);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemChildClickListener(itemChildClickListener);
    addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }


  @SuppressWarnings("unchecked")
  public void setData(List<String> data) {
    if (data == null) {
      // Null hides the view but leaves the previous items in the adapter.
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      adapter.replaceData(data);
    }
  }


  public static class FastAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FastAdapter(List data) {
      super(R.layout.item_fast_text_view, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(BaseViewHolder helper, String item) {
      TextView textView = helper.getView(R.id.fast_text_view);
      textView.setText(item);
      // Registering the text view as a child click target is what sends its taps to
      // onItemChildClick.
      helper.addOnClickListener(R.id.fast_text_view);
    }
  }

  public void setOnChildClickListener(OnChildClickListener listener) {
    this.childClickListener = listener;
  }

  public interface OnChildClickListener {
    void onChildClick(String text);
  }
}
