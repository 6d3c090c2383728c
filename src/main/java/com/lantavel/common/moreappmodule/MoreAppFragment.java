/*
 * Fragment that inflates the more-apps layout, wires its MoreAppContainer to a MoreAppListener and
 * forwards lifecycle calls to it. onCreateView binds the container, and setMoreAppListener then
 * starts loading, so it has to come after the view exists. Local entries kept here, including an
 * optional default entry, are merged by rank into every rebuilt list. After the merge, the
 * remembered package is selected again.
 */
package com.lantavel.common.moreappmodule;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;

import java.util.ArrayList;

public class MoreAppFragment extends Fragment{

	private static final String DEFAULT_PKG = "default";
	public static boolean mIsUseNewStyle = false;
	/**
	 * Local entries kept across remote rebuilds; the container clears its own list on each
	 * response, and afterFetchData merges these back in.
	 */
	private ArrayList<MoreAppInfo> mLocalInfo;
	private MoreAppContainer mAdsMoreContainer;
	private String mCurrentPlugin;

	private MoreAppListView mListView;
	private MoreAppListener mListener;

	/**
	 * Like the style setters below, does nothing until onCreateView has bound mListView.
	 */
	public void setTypefaceListener(TypefaceListener mTypefaceListener) {
		if(mListView != null){
			mListView.setTypefaceListener(mTypefaceListener);
		}
	}

	/**
	 * Starts the cache-then-network load at once, so mAdsMoreContainer must already exist, meaning
	 * onCreateView has run.
	 */
	public void setMoreAppListener(MoreAppListener listener) {
		mListener = listener;
		mAdsMoreContainer.onPostMoreData();
	}

	/**
	 * Appends to the kept list, then prepends the whole kept list into the container's current
	 * data.
	 */
	public void setLocalMoreAppInfo(ArrayList<MoreAppInfo> localMoreAppInfo) {
		if (mLocalInfo == null) {
			mLocalInfo = new ArrayList<MoreAppInfo>();
		}
		mLocalInfo.addAll(localMoreAppInfo);
		mAdsMoreContainer.addLocalMoreAppInfo(mLocalInfo);
	}

	// Marks the item with the given package as the currently selected one
	public void setSelectPkg(String pkg){
		if(!TextUtils.isEmpty(pkg)){
			mCurrentPlugin = pkg;
			mAdsMoreContainer.setSelectPkg(mCurrentPlugin);
		}
	}

	/**
	 * Puts a local entry at the head whose data is this app's package and whose image is a local
	 * drawable; it is marked installed. Checking the first entry's title stops repeated calls from
	 * adding it twice. Needs the fragment attached for getActivity.
	 */
	public void setDefaultPlugin() {
		if (mLocalInfo == null) {
			mLocalInfo = new ArrayList<MoreAppInfo>();
		}

		String title = "Default Plugin";
		if (mLocalInfo.size() <= 0
				|| !mLocalInfo.get(0).mSuggestInfo.mTitle.equals(title)) {
			MoreAppInfo defaultInfo = new MoreAppInfo();
			defaultInfo.mInstalled = true;
			RemotePkgInfo info = new RemotePkgInfo();
			info.mTitle = title;
			info.mImgUrl = LocalResUtils.assembleInstalledResUrl(
					R.drawable.emoji_poster_default, "drawable",
					getActivity().getPackageName());

			info.mData = getActivity().getPackageName();
			defaultInfo.mSuggestInfo = info;
			mLocalInfo.add(0, defaultInfo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.more_app_fragment, null);
		mListView = (MoreAppListView) contentView.findViewById(R.id.more_app_list);
		mAdsMoreContainer = (MoreAppContainer) contentView.findViewById(R.id.more_app_comtainer);
		mAdsMoreContainer.setContainerDataListener(new MoreAppContainer.ContainerDataListener() {
			// Refresh installed state, merge local items by rank and reapply the selection
			@Override
			public void afterFetchData(ArrayList<MoreAppInfo> dataList) {
				if(mListener != null){
					mListener.afterFetchData(dataList);
				}
				// Installed state is refreshed before the merge, so local entries keep their own
				// mInstalled, such as the default entry's true.
				checkApkExist(dataList);
				if(mLocalInfo != null){
					if(dataList != null){
						int i = 0;
						int j = 0;
						boolean inserted;
						// Each local entry goes before the first item whose rank is not above its
						// own, or at the end if there is none. With ranks [9, 5, 1] and a local
						// rank of 5, it lands at index 1, giving [9, 5L, 5, 1]. Entries inserted
						// earlier take part in later comparisons.
						for (i = 0; i < mLocalInfo.size(); i++) {
							inserted = false;
							for (j = 0; j < dataList.size(); j++) {
								if(mLocalInfo.get(i).mSuggestInfo.mRank >= dataList.get(j).mSuggestInfo.mRank){
									dataList.add(j,mLocalInfo.get(i));
									inserted = true;
									break;
								}
							}
							if(!inserted){
								int index = dataList.size();
								dataList.add(index,mLocalInfo.get(i));
							}
						}
					}
				}

				// Reselects the remembered package, falling back to DEFAULT_PKG, which selects
				// only items whose data equals that literal.
				if(!TextUtils.isEmpty(mCurrentPlugin)){
					setSelectPkg(mCurrentPlugin);
				}else {
					setSelectPkg(DEFAULT_PKG);
				}
			}

			@Override
			public void beforeFetchData(ArrayList<MoreAppInfo> dataList) {
				if(mListener != null){
					mListener.beforeFetchData(dataList);
				}
			}

			@Override
			public String getAppId() {
				// Unguarded, unlike the other forwards; it runs inside onPostMoreData, which
				// setMoreAppListener calls right after assigning mListener.
				return mListener.getAppId();
			}

			@Override
			public void clickItem(MoreAppInfo info, ArrayList<MoreAppInfo> dataList) {
				if(mListener != null){
					mListener.clickItem(info,dataList);
				}
			}
		});
		mAdsMoreContainer.onCreate();
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdsMoreContainer.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdsMoreContainer.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdsMoreContainer.onDestroy();
		// Dropping the listener after teardown releases the anonymous adapter, which holds a
		// reference to this fragment.
		mAdsMoreContainer.setContainerDataListener(null);
	}

	/**
	 * Derives a package name from each item's data and sets mInstalled both ways, so the flag is
	 * cleared again once an app is no longer installed.
	 */
	private void checkApkExist(ArrayList<MoreAppInfo> dataList) {
		if(dataList != null){
			for(int i = 0; i < dataList.size(); i++){
				MoreAppInfo item = dataList.get(i);
				if(item != null){
					String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(item.mSuggestInfo.mData);
					boolean isApkInstalled = SuggestInfoUtils.isApkInstalled(getActivity(), pkgName);
					if(isApkInstalled){
						item.mInstalled = true;
					}else{
						item.mInstalled = false;
					}
				}
			}
		}
	}

	public interface MoreAppListener{
		void beforeFetchData(ArrayList<MoreAppInfo> dataList);
		void afterFetchData(ArrayList<MoreAppInfo> dataList);

		void clickItem(MoreAppInfo info, ArrayList<MoreAppInfo> dataList);
		String getAppId();
	}

	public void setViewBackground(Drawable clickBackground,Drawable selectedDrawable,Drawable downloadDrawable){
		if(mListView != null){
			mListView.setViewBackground(clickBackground, selectedDrawable, downloadDrawable);
		}
	}

	public void setTitleColor(int selectedColor,int unSelectedColor){
		if(mListView != null){
			mListView.setTitleColor(selectedColor, unSelectedColor);
		}
	}

}
