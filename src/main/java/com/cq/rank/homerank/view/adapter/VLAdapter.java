/*
 * Generic ListView adapter that passes inflating, holder creation, view typing and binding on to
 * one BaseItem delegate, so the adapter itself only keeps the item list.
 */
package com.cq.rank.homerank.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VLAdapter<T> extends BaseAdapter {
	public BaseItem itemDelegate;
	public List items;

	public VLAdapter(BaseItem itemDelegate) {
		items = new ArrayList();
		this.itemDelegate = itemDelegate;

	}

	/**
	 * 填充item的数据
	 */
	public void setItems(List items, boolean clean) {
		// A null list is ignored and does not trigger a refresh; clean false appends to the
		// current items.
		if(items == null){
			return;
		}
		if (clean) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The delegate's types must fall within its getViewTypeCount, because ListView uses them
		// as indexes into its recycling pools.
		return itemDelegate.getItemType(items.get(position), position);
	}

	@Override
	public int getViewTypeCount() {
		return itemDelegate.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = itemDelegate.inflateItem(parent,
					getItemViewType(position));
			// The holder is attached only for new views; recycled views keep the tag set here,
			// which bindData then reads.
			itemDelegate.attachHolder(convertView, getItemViewType(position));
		}

		// Despite the parameter name, the view type is passed to bindData as the position
		// argument.
		itemDelegate.bindData(items.get(position),
				(BaseItem.BaseHolder) convertView.getTag(),
				getItemViewType(position));

		return convertView;
	}

}
