/*
 * Holds one list row. A constructor builds the row view through the subclass's initView, stores
 * the holder as the view's tag so a recycled view can find it again, and binds ButterKnife fields
 * to that view. setData stores the item and hands it to refreshUI to redraw the row.
 */
package com.ralnotec.beaparty.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> {

	protected View mRootView;
	protected T mData;
	
	public BaseHolder() {
		// initView is called from this constructor, so it runs before the subclass's own field
		// initializers.
		this.mRootView = this.initView(null);
		this.mRootView.setTag(this);
		//设置butterknife
		ButterKnife.bind(this, mRootView);
	}
	
	public BaseHolder(ViewGroup viewGroup) {
		this.mRootView = this.initView(viewGroup);
		this.mRootView.setTag(this);
		//设置butterknife
		ButterKnife.bind(this, mRootView);
	}
	
	public void setData(T data) {
		this.mData = data;
		this.refreshUI(mData);
	}
	
	public T getData() {
		return this.mData;
	}
	
	public View getRootView() {
		return this.mRootView;
	}
	
	protected abstract View initView(ViewGroup viewGroup);
	
	protected abstract void refreshUI(T data);
}
