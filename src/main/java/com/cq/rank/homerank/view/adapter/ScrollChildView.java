/*
 * Lays items out in a vertical grid of horizontal row layouts without scrolling or an adapter. It
 * keeps every item view it has inflated and reuses it across setData calls. setData copies the
 * list and calls refresh. refresh inflates views when there is more data than views, or hides the
 * surplus views when there is less. layoutRows then adds rows, binds the data and places each
 * parentless view into its row at an equal share of the screen width. setItem must run before
 * setData with any data, because inflating and binding go through item.
 */
package com.cq.rank.homerank.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套的View 实现方式类似ListView 也是管理子View 的回收机制
 */

public class ScrollChildView<T> extends LinearLayout {

    /**
     * The value is applied as left and right padding on each item view, not as a gap between rows.
     */
    public int spacing;//item  间距
    public BaseItem item;//item 的 实现
    /**
     * Used as a divisor in getContainerNum and layoutRows, so it must be at least 1.
     */
    public int numColumns = 1;//一共的 列数 的值
    /**
     * Grows as needed and is never shrunk; surplus views are hidden with GONE rather than removed.
     */
    public List itemViews = new ArrayList();//item 的集合
    public List data = new ArrayList();//数据的 集合
    public List rows = new ArrayList();//行布局的集合
    public Context context;

    public ScrollChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * 返回一共的 行数
     */
    private int getContainerNum() {

        // Ceiling division of the view count by the column count. For example, 5 views in 3
        // columns give 5 / 3 = 1 with remainder 2, so 2 rows.
        if (itemViews.size() % numColumns > 0) {
            return itemViews.size() / numColumns + 1;
        } else {
            return itemViews.size() / numColumns;
        }
    }


    /**
     * 添加一个item 到列表中  根据需要自动添加
     */
    public final void addItem() {
        // Always uses view type 0. The view is inflated with a null root, so it has no layout
        // params until a row adopts it.
        View itemView = LayoutInflater.from(getContext()).inflate(item.getLayoutId(0), null);
        BaseItem.BaseHolder holder = item.createHolder(itemView, 0);
        itemView.setTag(holder);
        itemViews.add(itemView);
    }

    /**
     * 管理子View 添加到 行 布局里面
     */
    public final void layoutRows() {
        //行的总和小于行的 提交总数，表明需要添加行了
        if (rows.size() < getContainerNum()) {
            // The row count is derived from itemViews, not data, so views that are hidden still
            // keep their rows.
            int count = getContainerNum() - rows.size();

            //需要添加多少行
            for (int i = 0; i < count; i++) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                addView(row);
                rows.add(row);
            }
        } else if (rows.size() > getContainerNum()) {
            //行的总数大于 提交的行的总数 行布局需要装置为gone
            int count = rows.size() - getContainerNum();
            //需要隐藏 多少个多余的
            for (int i = 0; i < count; i++) {
                ((LinearLayout) rows.get(rows.size() - 1 - i)).setVisibility(GONE);
            }
        }
        // 对图片进行 绑定 数据
        for (int i = 0; i < data.size(); i++) {
            // Binds only indexes below data.size(). refresh has already made sure that many views
            // exist, and it always passes 0 as the position argument.
            item.bindData(data.get(i), (BaseItem.BaseHolder) ((View) itemViews.get(i)).getTag(), 0);
        }
        // 每一个   View 的宽度
        int width = AppExtKt.getScreenWidth(context) / numColumns;

        for (int i = 0; i < itemViews.size(); i++) {
            // Only views not yet in a row are placed, so views that were already laid out keep
            // their row and width. For example, index 4 with 3 columns goes to row 4 / 3 = 1.
            if (((View) itemViews.get(i)).getParent() == null) {
                //将view 添加到 对应的行布局中
                ((LinearLayout) rows.get(i / numColumns)).addView((View) itemViews.get(i));
                //获取自身的布局参数，主要是为了 设置下宽度
                ViewGroup.LayoutParams params = ((View) itemViews.get(i)).getLayoutParams();
                //宽度平分
                params.width = width;
                ((View) itemViews.get(i)).setLayoutParams(params);
                if (i != itemViews.size()) {
                    ((View) itemViews.get(i)).setPadding(spacing, 0, spacing, 0);
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    public final void refresh() {
        // Every view is made visible first, so views hidden by an earlier, shorter list come back
        // before the surplus is hidden again. For example, with 3 data items and 5 views, views 3
        // and 4 end up GONE.
        for (int i = 0; i < itemViews.size(); i++) {
            ((View) itemViews.get(i)).setVisibility(VISIBLE);
        }
        if (data.size() > itemViews.size()) {//假如数据集合的总数大于view的 总数  需要添加view
            //otherNum:需要添加的数目
            int otherNum = data.size() - itemViews.size();
            for (int i = 0; i < otherNum; i++) {
                addItem();
            }
        } else if (data.size() < itemViews.size()) {
            //假如 数据集合的 条目总数小于 view 的条目数，需要隐藏 多余的view
            int otherNum = itemViews.size() - data.size();
            for (int i = 0; i < otherNum; i++) {
                View view = (View) itemViews.get(itemViews.size() - 1 - i);
                hideView(view);
            }
        }

        layoutRows();
    }

    public final void hideView(View view) {
        view.setVisibility(GONE);
    }

    /**
     * 排版
     */
    public final void init() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public BaseItem getItem() {
        return item;
    }

    public void setData(List<T> data) {
        // The caller's list is copied, so later changes to it are not seen until setData is called
        // again.
        this.data.clear();
        this.data.addAll(data);
        refresh();
    }

    public void setItem(BaseItem item) {
        this.item = item;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
