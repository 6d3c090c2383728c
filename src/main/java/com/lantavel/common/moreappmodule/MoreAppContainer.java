/*
 * Concrete container that forwards its app id lookup and its three list hooks to a
 * ContainerDataListener, so a caller such as a fragment can supply them without subclassing.
 */
package com.lantavel.common.moreappmodule;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class MoreAppContainer extends AbsMoreContainer{

	/**
	 * Must be set before onPostMoreData runs or an item is clicked, since each hook dereferences
	 * it without a null check.
	 */
	private ContainerDataListener mContainerDataListener;

	public void setContainerDataListener(
			ContainerDataListener containerDataListener) {
		mContainerDataListener = containerDataListener;
	}

	public MoreAppContainer(Context context) {
		super(context);
	}

	public MoreAppContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreAppContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String getAppId() {
		return mContainerDataListener.getAppId();
	}

	@Override
	protected void beforeFetchData(ArrayList<MoreAppInfo> dataList) {
		mContainerDataListener.beforeFetchData(dataList);
	}

	@Override
	protected void afterFetchData(ArrayList<MoreAppInfo> dataList) {
		mContainerDataListener.afterFetchData(dataList);
	}

	@Override
	protected void clickItem(MoreAppInfo info, ArrayList<MoreAppInfo> dataList) {
		mContainerDataListener.clickItem(info, dataList);
	}

	public interface ContainerDataListener{
		String getAppId();
		void beforeFetchData(ArrayList<MoreAppInfo> dataList);
		void afterFetchData(ArrayList<MoreAppInfo> dataList);
		void clickItem(MoreAppInfo info, ArrayList<MoreAppInfo> dataList);
	}

}
