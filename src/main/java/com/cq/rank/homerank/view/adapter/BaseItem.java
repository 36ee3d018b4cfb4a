/*
 * Defines the abstract item delegate that VLAdapter and ScrollChildView drive: it names a layout
 * per view type, builds a BaseHolder for an inflated view and fills that holder with data. A
 * subclass reporting several view types must override getItemType and getViewTypeCount together.
 */
package com.cq.rank.homerank.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItem<T> {
	public Context context;

	public BaseItem(Context context) {
		this.context = context;
	}

	public abstract void bindData(T item, BaseHolder holder, int position);

	public abstract int getLayoutId(int viewType);

	// 若有多种Item类型，须重写该方法
	public int getItemType(Object data, int position) {
		return 0;
	}

	// 若有多种Item类型，须重写该方法
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Inflates into the parent without attaching it (attachToRoot false), so the parent's layout
	 * params apply while the caller keeps control of when the view is added.
	 */
	public View inflateItem(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(parent.getContext()).inflate(
				getLayoutId(viewType), parent, false);

		return item;
	}

	// 子类可以重写做更复杂的操作
	public void attachHolder(View itemView, int viewType) {
		// The holder is stored as the view's tag, which is where VLAdapter.getView reads it back
		// for bindData.
		itemView.setTag(createHolder(itemView, viewType));
	}

	public abstract BaseHolder createHolder(View itemView, int viewType);

	public static abstract class BaseHolder {
		public BaseHolder(View itemView) {

		}
	}

	public Context getContext() {
		return context;
	}
}
