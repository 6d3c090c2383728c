/*
 * Hosts a remote more-apps list inside a frame layout and keeps it filled from a JSON list
 * endpoint. onCreate binds the child list view and registers with the shared RemoteInteractor.
 * onPostMoreData then builds the request URL from the subclass's app id and asks for the cached
 * copy first. A cache answer rebuilds the list and then triggers a network fetch, and a network
 * answer rebuilds it again and is written back to the cache. Subclasses shape the data through the
 * before, after and click hooks, and onDestroy unregisters and releases images.
 */
package com.lantavel.common.moreappmodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbsMoreContainer extends FrameLayout implements RemoteInteractor.RemoteResponseListener, MoreAppListView.ItemClickListener {

	protected static final String TAG = AbsMoreContainer.class.getSimpleName();
	/**
	 * Null until onCreate runs, so the methods that guard on it do nothing before then; this same
	 * instance is handed to the hooks and to the list view.
	 */
	protected ArrayList< MoreAppInfo > mMoreAppInfo;
	protected MoreAppListView mListView = null;

	/**
	 * Null until onPostMoreData runs; while it is null or different, the URL check in every remote
	 * callback fails and the response is ignored.
	 */
	private String mMoreApplistUrl = null;
	private String mMoreAppId = null;

	public AbsMoreContainer(Context context) {
		super(context);
	}

	public AbsMoreContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsMoreContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Prepends the given items, but only after onCreate. The next remote response clears the list,
	 * so these items last only if a hook adds them back.
	 */
	public void addLocalMoreAppInfo(ArrayList<MoreAppInfo> localMoreAppInfo) {
		if(mMoreAppInfo != null)
			mMoreAppInfo.addAll(0,localMoreAppInfo);
	}

	/**
	 * Marks every item whose mData equals pkg and unmarks the rest. pkg must be non-null, each
	 * non-null item needs a non-null mSuggestInfo, and the list view must exist, so call this
	 * after onCreate.
	 */
	public void setSelectPkg(String pkg) {
		if(mMoreAppInfo != null){
			for(int i = 0; i < mMoreAppInfo.size(); i++){
				MoreAppInfo item = mMoreAppInfo.get(i);
				if(item != null){
					if(pkg.equals(item.mSuggestInfo.mData)){
						item.mSelected = true;
					} else {
						item.mSelected = false;
					}
				}
			}
		}
		mListView.updateView();
	}

	public ArrayList<MoreAppInfo> getMoreAppData(){
		return mMoreAppInfo;
	}

	public void onCreate(){
		init();
	}

	public void onResume(){
		ImageLoaderWrapper.resumeImageLoader();
	}

	public void onPause(){
		ImageLoaderWrapper.pauseImageLoader();
	}

	/**
	 * Unregisters first so a late response can't refill the list during teardown. Then it cancels
	 * image loads for the visible rows, destroys the list view, evicts each item's image URL from
	 * the shared memory cache and empties the list.
	 */
	public void onDestroy(){
		RemoteInteractor.getInstance(getContext()).removeListener(this);

		if(mListView != null){
			int count = mListView.getChildCount();
			for(int i = 0; i < count; i++){
				View v = mListView.getChildAt(i);
				if(v == null)
					continue;
				ImageView imageView = (ImageView) v.findViewById(R.id.more_app_img_background);
				ImageLoaderWrapper.cancelLoadTask(imageView);
				imageView.setImageDrawable(null);
			}
			mListView.destroy();
		}

		if(mMoreAppInfo != null){
			MemoryCache memCache = ImageLoaderWrapper.getMemoryCache();
			if(memCache != null){
				for(MoreAppInfo appInfo:mMoreAppInfo ){
					if(appInfo != null && appInfo.mSuggestInfo != null && appInfo.mSuggestInfo.mImgUrl != null){
						memCache.remove(appInfo.mSuggestInfo.mImgUrl);
					}
				}
			}
			mMoreAppInfo.clear();
		}
	}

	/**
	 * Looks up the list view by id among this layout's children, so it must run after the layout
	 * is inflated.
	 */
	private void init(){
		mMoreAppInfo = new ArrayList<MoreAppInfo>();

		Resources res = getContext().getResources();
		Drawable loadingDraw = res.getDrawable(R.drawable.more_app_ic_loading);
		Drawable errorDraw = res.getDrawable(R.drawable.more_app_ic_load_error);

		mListView = (MoreAppListView)findViewById(R.id.more_app_list);
		mListView.setItemBk(res.getDrawable(R.drawable.more_app_background));
		mListView.setLoadingRes(loadingDraw, errorDraw);
		mListView.setItemClickListener(this);

		RemoteInteractor.getInstance(getContext()).addListener(this);
	}

	public void onPostMoreData(){
		mMoreAppId = getAppId();
		mMoreApplistUrl = RemoteUrlFactory.assembleGetAdsListUrl(mMoreAppId);

		// beforeFetchData sees the current list, either empty or holding local items, and that
		// state is drawn at once, before any remote data arrives.
		beforeFetchData(mMoreAppInfo);
		if(mListView != null){
			mListView.updateView();
		}
		// Cancels any pending request for this URL and asks for the cached copy; onCacheResponse
		// then continues the chain.
		postGetMoreAppDataCache();
	}

	@Override
	public void onItemClick(MoreAppInfo info) {
		clickItem(info,mMoreAppInfo);
		mListView.updateView();
	}

	/**
	 * Handles only the list URL. If the payload is not a JSONObject, the cast fails, the trace is
	 * printed and null goes on to decoding.
	 */
	@Override
	public void onResponse(String url, Object obj) {
		if(!TextUtils.isEmpty(mMoreApplistUrl) && mMoreApplistUrl.equals(url)){
			JSONObject e = null;
			try{
				e = (JSONObject) obj;
			}catch (Exception ex){
				ex.printStackTrace();
			}
			onGetMoreAppResponse(e,false);
		}
	}

	@Override
	public void onCacheResponse(String url, Object response) {
		if(url !=null && url.equals(mMoreApplistUrl)){
			JSONObject e = null;
			try{
				e = (JSONObject) response;
			}catch (Exception ex){
				ex.printStackTrace();
			}
			onGetMoreAppResponse(e,true);
		}
	}

	/**
	 * Only reports the failure and leaves the current list as it is; the message is logged and
	 * shown as a toast in debug builds only.
	 */
	@Override
	public void onErrorResponse(String url, VolleyError error) {
		if(!TextUtils.isEmpty(mMoreApplistUrl) && mMoreApplistUrl.equals(url)){
			String errorStr = "get more app url: " + url + " error: ";
			if(error == null){
				errorStr += "unkown";
			}else{
				errorStr += error.getClass().getSimpleName();
				if(error.networkResponse != null){
					errorStr += "error code: " + error.networkResponse.statusCode;
				}
			}

			if(MoreAppUtils.isDebugBuild()){
				Log.d(TAG, errorStr);
				showTip(errorStr);
			}
		}
	}

	/**
	 * Ignored until onCreate has bound the list view. Rebuilds the list from scratch, turning each
	 * decoded RemotePkgInfo into a fresh MoreAppInfo that is neither selected nor installed.
	 */
	private void onGetMoreAppResponse(JSONObject response, boolean isCache) {
		if(mListView != null){
			mMoreAppInfo.clear();
			ArrayList<RemotePkgInfo> suggestInfoList = new ArrayList<RemotePkgInfo>();
			RemoteRawDecoder.decodeRemoteListRaw(suggestInfoList, response);
			for(int i = 0; i < suggestInfoList.size(); i++){
				MoreAppInfo appInfo = new MoreAppInfo();
				appInfo.mSuggestInfo = suggestInfoList.get(i);
				mMoreAppInfo.add(appInfo);
			}
			suggestInfoList.clear();

			// A cached answer is followed by a network fetch, while a network answer is stored as
			// the new cached copy. So the chain ends after one round trip instead of looping.
			if(isCache){
				postFetchMoreAppData();
			}else if(!TextUtils.isEmpty(mMoreApplistUrl)){
				RemoteInteractor.getInstance(getContext()).postCacheJson(mMoreApplistUrl,response);
			}

			// afterFetchData runs before the list view receives the data, so its changes are what
			// gets drawn.
			afterFetchData(mMoreAppInfo);
			mListView.setMoreAppInfo(mMoreAppInfo);

			if(MoreAppUtils.isDebugBuild()){
				showMoreAppInfoResult();
			}
		}
	}

	private void postFetchMoreAppData(){
		RemoteInteractor.getInstance(getContext()).cancelRequest(mMoreApplistUrl);
		RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mMoreApplistUrl, true,true);
	}

	private void postGetMoreAppDataCache() {
		RemoteInteractor.getInstance(getContext()).cancelRequest(mMoreApplistUrl);
		RemoteInteractor.getInstance(getContext()).postGetCacheJson(mMoreApplistUrl);
	}

	private void showMoreAppInfoResult(){
		for(int i = 0; i < mMoreAppInfo.size(); i++){
			MoreAppInfo info = mMoreAppInfo.get(i);
			if(info != null){
				Log.d(TAG, info.toString());
			}
		}
	}

	private void showTip(String tip){
		Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Subclass hooks: getAppId picks the endpoint, beforeFetchData runs on the list before the
	 * request, afterFetchData runs after each rebuild, and clickItem runs on a tap with the full
	 * list.
	 */
	protected abstract String getAppId();

	protected abstract void beforeFetchData(ArrayList<MoreAppInfo> dataList);
	protected abstract void afterFetchData(ArrayList<MoreAppInfo> dataList);

	protected abstract void clickItem(MoreAppInfo info,
                                      ArrayList<MoreAppInfo> dataList);
}
