/*
 * Carries one page of a relation-list response: the RelationBean rows plus count, pageSize and
 * totalPage, with setters that return the bean for chaining.
 */
package com.galnotec.live.relation.commbean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class RelationResultBean extends WboBean{
	
	private int count;
	/**
	 * May be null when unset; FansPresenter.extractList substitutes an empty list in that case.
	 */
	private List<RelationBean> list;
	private int pageSize;
	private int totalPage;
	
	public int getCount() {
		return count;
	}
	public List<RelationBean> getList() {
		return list;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public RelationResultBean setCount(int count) {
		this.count = count;
		return this;
	}
	public RelationResultBean setList(List<RelationBean> list) {
		this.list = list;
		return this;
	}
	public RelationResultBean setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}
	public RelationResultBean setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		return this;
	}
	
}
