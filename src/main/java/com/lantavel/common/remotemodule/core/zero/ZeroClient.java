/*
 * Fetches a refresh interval and per-type ads from a remote service, caches the JSON through
 * RemoteInteractor, and shows the ads in AdsDialog popups. checkUpdateRequest throttles requests:
 * one SharedPreferences file keeps the last post time for each cache key, and a new request goes
 * out only after mUpdateTime has passed. Responses arrive in onResponse, which routes them by URL
 * type. The handlers refresh mUpdateTime or the cached ads, show a dialog that was waiting for
 * that URL, and notify listeners. A second preferences file keeps the id of the last ads handled
 * for each type, which is sent with the next ads request.
 */
package com.lantavel.common.remotemodule.core.zero;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.R;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.utils.Utils;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.remotemodule.core.zero.data.ZeroRawDecoder;
import com.lantavel.common.remotemodule.core.zero.data.ZeroUrlFactory;
import com.lantavel.common.remotemodule.core.zero.view.AdsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ZeroClient implements RemoteInteractor.RemoteResponseListener, AdsDialog.AdsDlgListener {
	private static final String TAG = ZeroClient.class.getSimpleName();

	/**
	 * Fallback interval of 30 minutes (1000 * 60 * 30 = 1,800,000 ms), used when the cached
	 * update-time response decodes to -1 or below.
	 */
	private static final long DEFAULT_UPDATE_TIME = 1000 * 60 * 30;
	private static final String UPDATE_TIME_SAVE_FILE = "zero_update_time"; 
	private static final String ADS_DATA_SAVE_FILE = "zero_ads_data";
	private static final String INSTALL_SOURCE_ID = "zeropopupads";

	public static final String CLICK_LABEL_YES = "yes";
	public static final String CLICK_LABEL_NO = "no";
	public static final String CLICK_LABEL_CLOSE = "close";
	public static final String CLICK_LABEL_DISMISS = "dismiss";
	public static final String CLICK_LABEL_LINK = "link";
	public static final String CLICK_LABEL_CUSTOM = "custom";	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * client.
	 */
	private static volatile ZeroClient sInstance = null;

	private String mAppId = null; 
	private String mPkgName = null; 
	private Context mAppCtx = null; 
	private SharedPreferences mUpdateTimePref = null; 
	private SharedPreferences mAdsDataPref = null; 
	private long mUpdateTime = 0; 
	/**
	 * Start time for each posted URL. It is removed when that URL's response is handled, to
	 * measure how long the request took.
	 */
	private HashMap<String, Long> mCostTimeBuffer = null; 
	private ArrayList<ZeroClientListener> mListeners = null; 
	/**
	 * Dialogs created by popupAdsDialog, kept so that a later response, click or cancel can find
	 * them again.
	 */
	private ArrayList<AdsDialog> mAdsDlgBuffer = null; 
	/**
	 * Ads URLs whose placeholder dialog is still waiting for a network response, because nothing
	 * was cached when popupAdsDialog ran.
	 */
	private ArrayList<String> mWaitResponseUrlList = null; 

	private String mStrInstallDefault = null; 
	private String mStrNoDefault = null; 

	public interface ZeroClientListener {
		public void onGetUpdateTime(String appId, long duration);
		public void onGetAds(String appId, String adsType, ZeroAdsInfo info, long duration);
		public void onPostRequest(String appId, String url);

		public void onAdsDialogClick(String appId, String adsType, ZeroAdsInfo info, String label);
		public void onAdsDialogShow(String appId, String adsType, ZeroAdsInfo info);
	}

	private ZeroClient(){
		mCostTimeBuffer = new HashMap<String, Long>();
		mListeners = new ArrayList<ZeroClientListener>();
		mAdsDlgBuffer = new ArrayList<AdsDialog>();
		mWaitResponseUrlList = new ArrayList<String>();
	}

	static ZeroClient getInstance(){
		if(sInstance == null){
			synchronized(ZeroClient.class){
				if(sInstance == null){
					sInstance = new ZeroClient();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Only the call that finds mAppCtx null initializes the client and returns true. The
	 * application context is stored so that the singleton holds no Activity.
	 */
	boolean init(Context ctx, String appId){
		if(mAppCtx == null){
			mAppCtx = ctx.getApplicationContext();
			mAppId = appId;
			mPkgName = mAppCtx.getPackageName();
			mUpdateTimePref = mAppCtx.getSharedPreferences(UPDATE_TIME_SAVE_FILE, Context.MODE_PRIVATE);
			mAdsDataPref = mAppCtx.getSharedPreferences(ADS_DATA_SAVE_FILE, Context.MODE_PRIVATE);
			mUpdateTime = 0;

			Resources res = mAppCtx.getResources();
			mStrInstallDefault = res.getString(R.string.zero_ads_install);
			mStrNoDefault = res.getString(R.string.zero_ads_no_thank);


			// Registering as a listener makes RemoteInteractor deliver this client's responses to
			// onResponse and onErrorResponse.
			RemoteInteractor.getInstance(mAppCtx).addListener(this);
			loadData();

			return true;
		}
		return false;
	}

	private void loadData(){
		String urlKey = ZeroUrlFactory.assembleGetUpdateTimeUrlKey(mAppId);
		// Restores the interval from the cached update-time JSON, so the throttle works before any
		// new response arrives.
		mUpdateTime = ZeroRawDecoder.decodeUpdateTime(RemoteInteractor.getInstance(mAppCtx).getCacheJson(urlKey));
		if(mUpdateTime <= -1){
			mUpdateTime = DEFAULT_UPDATE_TIME;
		}
		if(Utils.isDebugBuild()) Log.d(TAG, "appid=" + mAppId + ", updateTime=" + mUpdateTime);
	}

	/**
	 * After this, getInstance builds a fresh client, which needs init again.
	 */
	void release(){
		RemoteInteractor.getInstance(mAppCtx).removeListener(this);

		mAppCtx = null;
		mUpdateTimePref = null;
		mAdsDataPref = null;

		if(mCostTimeBuffer != null){
			mCostTimeBuffer.clear();
		}
		if(mListeners != null){
			mListeners.clear();
		}
		if(mAdsDlgBuffer != null){
			mAdsDlgBuffer.clear();
		}
		if(mWaitResponseUrlList != null){
			mWaitResponseUrlList.clear();
		}

		sInstance = null;
	}

	void addListener(ZeroClientListener listener){
		if(mListeners != null && !mListeners.contains(listener)){
			mListeners.add(listener);
		}
	}

	void removeListener(ZeroClientListener listener){
		if(mListeners != null){
			mListeners.remove(listener);
		}
	}

	/**
	 * Returns the decoded cached ads for adsType. When nothing is cached, a request was just
	 * posted and needNotifyServerByRequest is true, it returns an empty placeholder instead. The
	 * placeholder's mTag is the request URL, and that URL is recorded as awaiting a response.
	 */
	ZeroAdsInfo getAds(int operUid, String adsType, boolean isFirst, String currentTheme, int installType,
			boolean needNotifyServerByRequest){
		ZeroAdsInfo info = null;
		if(mAppCtx == null){
			Log.e(TAG, "before you use any api, you should call init first !!");
		} else {
			String lastAdsId = getAdsContentId(mAppId, adsType);
			String adsKey = ZeroUrlFactory.assembleGetAdsUrlKey(mAppId, adsType);
			String adsUrl = ZeroUrlFactory.assembleGetAdsUrl(mAppCtx, operUid, mAppId, adsType, lastAdsId, isFirst, currentTheme, installType);

			JSONObject adsJson = RemoteInteractor.getInstance(mAppCtx).getCacheJson(adsKey);
			// The throttle check runs whether or not cached ads exist, so a refresh can go out
			// while stale ads are still returned.
			boolean requestDone = checkUpdateRequest(adsUrl, adsKey, false);

			info = ZeroRawDecoder.decodeAdsInfo(adsJson);
			if(info == null && requestDone && needNotifyServerByRequest){
				info = new ZeroAdsInfo();
				info.mTag = adsUrl;
				mWaitResponseUrlList.add(adsUrl);
			}
		}
		return info;
	}

	void postGetUpdateTimeRequest(int operUid){
		if(mAppCtx == null){
			Log.e(TAG, "before you use any api, you should call init first !!");
		} else {
			String updateTimeUrl = ZeroUrlFactory.assembleGetUpdateTimeUrl(mAppCtx, null, operUid, mAppId);
			String updateKey = ZeroUrlFactory.assembleGetUpdateTimeUrlKey(mAppId);
			checkUpdateRequest(updateTimeUrl, updateKey, false);
		}
	}

	void postGetAdsRequest(int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		if(mAppCtx == null){
			Log.e(TAG, "before you use any api, you should call init first !!");
		} else {
			String lastAdsId = getAdsContentId(mAppId, adsType);
			String adsUrl = ZeroUrlFactory.assembleGetAdsUrl(mAppCtx, operUid, mAppId, adsType, lastAdsId, isFirst, currentTheme, installType);
			String adsKey = ZeroUrlFactory.assembleGetAdsUrlKey(mAppId, adsType);
			checkUpdateRequest(adsUrl, adsKey, false);
		}
	}

	/**
	 * With ctx null, the dialog attaches to parentView's window. It returns true only when cached
	 * ads were shown right away; the placeholder path queues a dialog but returns false.
	 */
	boolean popupAdsDialog(Context ctx, View parentView, int offsetX, int offsetY, int xmlWidth, int xmlHeight, AdsDialog.AdsDlgCustomListener customListener,
			int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		boolean result = false;
		if(mAppCtx == null){
			Log.e(TAG, "before you use any api, you should call init first !!");
		} else {
			ZeroAdsInfo info = getAds(operUid, adsType, isFirst, currentTheme, installType, true);
			if(Utils.isDebugBuild()) Log.d(TAG, "popupAdsDialog adsInfo=" + info);
			if(info != null){
				IBinder binderToken = null;
				if(ctx == null){
					if(parentView == null){
						return false;
					}
					binderToken = parentView.getWindowToken();
					if(binderToken == null){
						return false;
					}
				}

				// Placeholder path: the dialog is created but not shown, and is buffered with its
				// pending URL. onGetAdsResponse finds it by that URL and shows it when the
				// response arrives.
				if(info.mTag != null){
					String adsUrl = null;
					try{
						adsUrl = (String)info.mTag;
					} catch(Exception e){}

					if(!TextUtils.isEmpty(adsUrl)){
						AdsDialog dlg;
						if(binderToken != null){
							dlg = new AdsDialog(mAppCtx, parentView, offsetX, offsetY, xmlWidth, xmlHeight, 
									customListener, adsUrl, adsType);
							// The application context has no window token, so the parent view's
							// token and an attached-dialog window type are set explicitly.
							Window w = dlg.getWindow();
							WindowManager.LayoutParams p = w.getAttributes();
							p.token = binderToken;
							p.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
							w.setAttributes(p);
							w.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						} else {
							dlg = new AdsDialog(ctx, null, 0, 0, 0, 0, 
									customListener, adsUrl, adsType);
						}
						mAdsDlgBuffer.add(dlg);
					}
				} else if(info.mNeedShow){
					if(needPopupAds(info)){
						AdsDialog dlg;
						if(binderToken != null){
							dlg = new AdsDialog(mAppCtx, parentView, offsetX, offsetY, xmlWidth, xmlHeight, 
									customListener, null, adsType);
							Window w = dlg.getWindow();
							WindowManager.LayoutParams p = w.getAttributes();
							p.token = binderToken;
							p.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
							w.setAttributes(p);
							w.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						} else {
							dlg = new AdsDialog(ctx, null, 0, 0, 0, 0, 
									customListener, null, adsType);
						}
						setupAdsDialog(dlg, info);
						try{
							dlg.show();
							mAdsDlgBuffer.add(dlg);
							result = true;

							// After a successful show, mNeedShow is cleared and the ads are
							// re-cached, so the next call does not pop the same cached ads again.
							info.mNeedShow = false;
							JSONObject resultJson = ZeroRawDecoder.encodeAdsInfo(info);
							String adsKey = ZeroUrlFactory.assembleGetAdsUrlKey(mAppId, adsType);
							RemoteInteractor.getInstance(mAppCtx).postCacheJson(adsKey, resultJson);
						} catch(Exception e){
							e.printStackTrace();
						}
					} else {
						if(Utils.isDebugBuild()) Log.d(TAG, "ads=" + info.mAdsId + " want to show, but is already install, ignore it");
					}
					// The ads id is saved even when needPopupAds rejected the ads, so the next
					// request reports it as the last ads id.
					String contentKey = ZeroUrlFactory.assembleAdsContentKey(mAppId, adsType);
					saveAdsContentId(contentKey, info.mAdsId);
					if(Utils.isDebugBuild()) Log.d(TAG, "mark ads=" + info.mAdsId + " as shown");
				}
			} 
		}

		return result;
	}

	/**
	 * If the dialog returns a URL from cancelAdsUrl, that URL is dropped from the wait list. A
	 * late response then no longer matches it in onGetAdsResponse.
	 */
	void cancelPopupAdsDialog(Context ctx, View parentView){
		AdsDialog dlg = null;
		if(ctx != null){
			dlg = findAdsDialogFromBuffer(ctx);
		} else {
			dlg = findAdsDialogFromBuffer(parentView);
		}
		if(dlg != null){
			String adsUrl = dlg.cancelAdsUrl();
			if(adsUrl != null){
				mWaitResponseUrlList.remove(adsUrl);
			}

			dlg.dismiss();
			mAdsDlgBuffer.remove(dlg);
		}
	}

	/**
	 * The info passed to setYesButton is what onAdsDlgBtnClick and onAdsDlgShow later read back
	 * through getYesButtonTag.
	 */
	private void setupAdsDialog(AdsDialog dlg, ZeroAdsInfo info){
		dlg.setTitle(info.mTitle);
		dlg.setMessage(info.mDesc);
		if(TextUtils.isEmpty(info.mConfirm)){
			dlg.setYesButton(mStrInstallDefault, info);
		} else {
			dlg.setYesButton(info.mConfirm, info);
		}
		dlg.setNoButton(mStrNoDefault, info);

		dlg.setListener(this);
	}

	/**
	 * Posts url and stamps key with the current time when force is set or at least mUpdateTime ms
	 * have passed since the last stamp, and returns whether it posted. A missing stamp (-1)
	 * becomes 0, so the first check posts. Example: with an interval of 1,800,000 ms and a last
	 * stamp 1,000,000 ms ago, nothing is posted and it returns false.
	 */
	private boolean checkUpdateRequest(String url, String key, boolean force){
		long saveUpdateTime = getUpdateTime(key);
		if(saveUpdateTime < 0){
			saveUpdateTime = 0;
		}
		long currTime = System.currentTimeMillis();
		long duration = currTime - saveUpdateTime;
		boolean isTimeout = true;
		if(!force && duration < mUpdateTime){
			isTimeout = false; 
		} else { 
			if(Utils.isDebugBuild()) Log.d(TAG, "key=" + key + ", is time to update it in: " + currTime);
			postRequestUrl(url);
			markUpdateTime(key);
		}
		return isTimeout;
	}

	/**
	 * Any in-flight request for the same URL is cancelled before the new one is posted. The start
	 * time recorded here feeds calcCostTime.
	 */
	private void postRequestUrl(String url){
		mCostTimeBuffer.put(url, System.currentTimeMillis());
		RemoteInteractor.getInstance(mAppCtx).cancelRequest(url);
		RemoteInteractor.getInstance(mAppCtx).postGetJsonObjectRequest(url, true, true);
		if(Utils.isDebugBuild()) Log.d(TAG, "post request=" + url);
		if(mListeners != null){
			for(ZeroClientListener temp : mListeners){
				if(temp != null){
					temp.onPostRequest(mAppId, url);
				}
			}
		}
	}

	@Override
	public void onCacheResponse(String url, Object obj) {
		// do nothing
	}

	@Override
	public void onResponse(String url, Object obj) {
		// Responses are ignored if their URL type is unknown or if they arrive after release.
		String urlType = ZeroUrlFactory.getUrlType(url);
		if(mAppCtx == null || ZeroUrlFactory.ZERO_API_TYPE_UNKNOWN == urlType){
			return;
		}

		JSONObject json = null;
		try{
			// A payload that is not a JSONObject leaves json null, and the handlers receive it as
			// null.
			json = (JSONObject) obj;
		} catch(Exception e){
			e.printStackTrace();
		}
		if(ZeroUrlFactory.ZERO_API_TYPE_GET_UPDATE_TIME.equals(urlType)){
			onGetUpdateTimeResponse(url, json);
		} else if(ZeroUrlFactory.ZERO_API_TYPE_GET_ADS.equals(urlType)){
			onGetAdsResponse(url, json);
		}
	}

	private void onGetUpdateTimeResponse(String url, JSONObject json){
		long duration = calcCostTime(url);
		long updateTime = ZeroRawDecoder.decodeUpdateTime(json);
		// Only a non-negative interval replaces mUpdateTime and is cached, which lets loadData
		// restore it on the next init.
		if(updateTime >= 0){
			mUpdateTime = updateTime;
			String key = ZeroUrlFactory.getKeyFromUrl(url);
			RemoteInteractor.getInstance(mAppCtx).postCacheJson(key, json);
			if(Utils.isDebugBuild()) Log.d(TAG, "get update time: " + updateTime + ", cost time=" + duration + "ms");
			if(mListeners != null){
				for(ZeroClientListener temp : mListeners){
					if(temp != null){
						temp.onGetUpdateTime(mAppId, duration);
					}
				}
			}
		}
	}

	private void onGetAdsResponse(String url, JSONObject json){
		long duration = calcCostTime(url);
		ZeroAdsInfo info = ZeroRawDecoder.decodeAdsInfo(json);
		if(info != null){

			String adsType = ZeroUrlFactory.getParamsTypeFromUrl(url);
			if(Utils.isDebugBuild()) Log.d(TAG, "get ads info: " + info + ", cost time=" + duration + "ms");
			// remove returns true only for a URL that a placeholder was waiting on. Other
			// responses just update the cache and notify listeners.
			if(mWaitResponseUrlList.remove(url)){
				AdsDialog dlg = findAdsDialogFromBuffer(url);
				if(dlg != null && info.mNeedShow){
					if(needPopupAds(info)){
						setupAdsDialog(dlg, info);
						try{
							dlg.show();
							// Runs on json before the postCacheJson below, so whatever it records
							// becomes part of the cached copy.
							ZeroRawDecoder.markAdsInfoShowFlag(json);
						} catch(Exception e){
							e.printStackTrace();
						}
					} else {
						if(Utils.isDebugBuild()) Log.d(TAG, "ads=" + info.mAdsId + " want to show, but is already install, ignore it");
					}
				}
				String contentKey = ZeroUrlFactory.assembleAdsContentKey(mAppId, adsType);
				saveAdsContentId(contentKey, info.mAdsId);
				if(Utils.isDebugBuild()) Log.d(TAG, "mark ads=" + info.mAdsId + " as shown");
			}

			String key = ZeroUrlFactory.getKeyFromUrl(url);
			RemoteInteractor.getInstance(mAppCtx).postCacheJson(key, json);
			if(mListeners != null){
				for(ZeroClientListener temp : mListeners){
					if(temp != null){
						temp.onGetAds(mAppId, adsType, info, duration);
					}
				}
			}
		}
	}

	@Override
	public void onErrorResponse(String url, VolleyError error) {
		String urlType = ZeroUrlFactory.getUrlType(url);
		if(ZeroUrlFactory.ZERO_API_TYPE_UNKNOWN == urlType){
			return;
		}
		if(Utils.isDebugBuild()){
			String log = "get request url: " + url + " error: ";
			if(error == null){
				log += " unknown";
			} else if(error.networkResponse == null){
				log += error.getClass().getSimpleName() + " status code null";
			} else {
				log += error.getClass().getSimpleName() + " status code: " + error.networkResponse.statusCode;
			}
			Log.d(TAG, log);
		}
	}

	/**
	 * Maps the button id to a CLICK_LABEL value, with unknown ids becoming dismiss, then notifies
	 * listeners. On yes, it opens mAdsUrl in a browser or, when there is no url, goes to the
	 * install flow for mAdsPkg. If the yes tag is not a ZeroAdsInfo, nothing happens and the
	 * dialog stays open.
	 */
	@Override
	public void onAdsDlgBtnClick(AdsDialog dlg, int which) {
		ZeroAdsInfo info = null;
		try{
			info = (ZeroAdsInfo) dlg.getYesButtonTag();
		}catch(Exception e){}

		if(info != null){
			String label = null;
			if(which == AdsDialog.BTN_YES){
				label = CLICK_LABEL_YES;
			} else if(AdsDialog.BTN_NO == which){
				label = CLICK_LABEL_NO;
			} else if(AdsDialog.BTN_LINK == which){
				label = CLICK_LABEL_LINK;
			} else if(AdsDialog.BTN_CLOSE == which){
				label = CLICK_LABEL_CLOSE;
			} else if(AdsDialog.BTN_CUSTOM == which){
				label = CLICK_LABEL_CUSTOM;
			} else {
				label = CLICK_LABEL_DISMISS;
			}

			if(mListeners != null){
				for(ZeroClientListener temp : mListeners){
					if(temp != null){
						temp.onAdsDialogClick(mAppId, dlg.getAdsType(), info, label);
					}
				}
			}

			if(CLICK_LABEL_YES.equals(label)){
				if(!TextUtils.isEmpty(info.mAdsUrl)){
					ZeroUtils.openWithBrowser(mAppCtx, info.mAdsUrl);
				} else{
					ZeroUtils.goToInstallApk(mAppCtx, info.mAdsPkg, mPkgName, INSTALL_SOURCE_ID);
				}
			}

			dlg.dismiss();
			mAdsDlgBuffer.remove(dlg);
		}
	}

	@Override
	public void onAdsDlgShow(AdsDialog dlg) {
		ZeroAdsInfo info = null;
		try{
			info = (ZeroAdsInfo) dlg.getYesButtonTag();
		}catch(Exception e){}

		if(info != null && mListeners != null){
			for(ZeroClientListener temp : mListeners){
				if(temp != null){
					temp.onAdsDialogShow(mAppId, dlg.getAdsType(), info);
				}
			}
		}
	}

	/**
	 * -1 means no stamp is stored for the key, or init has not run.
	 */
	private long getUpdateTime(String key){
		if(mUpdateTimePref != null){
			return mUpdateTimePref.getLong(key, -1);
		}
		return -1;
	}

	private void markUpdateTime(String key){
		if(mUpdateTimePref != null){
			// commit writes synchronously, so the new stamp is in place before the next throttle
			// check.
			mUpdateTimePref.edit().putLong(key, System.currentTimeMillis()).commit();
		}
	}

	private String getAdsContentId(String appId, String adsType){
		if(mAdsDataPref != null){
			String key = ZeroUrlFactory.assembleAdsContentKey(appId, adsType);
			return mAdsDataPref.getString(key, null);
		}
		return null;
	}

	private void saveAdsContentId(String key, String value){
		if(mAdsDataPref != null){
			mAdsDataPref.edit().putString(key, value).commit();
		}
	}

	/**
	 * Returns 0 when no start time was recorded for the URL.
	 */
	private long calcCostTime(String url){
		long result = 0;
		Long startTime = mCostTimeBuffer.remove(url);
		if(startTime != null){
			result = System.currentTimeMillis() - startTime;
		}
		return result;
	}

	/**
	 * Matching is delegated to AdsDialog.isDialogFromObject, which is called with a Context, a
	 * View or a URL string. The first match wins.
	 */
	private AdsDialog findAdsDialogFromBuffer(Object obj){
		AdsDialog temp = null;
		for(Iterator<AdsDialog> iterator = mAdsDlgBuffer.iterator(); iterator.hasNext();){
			temp = iterator.next();
			if(temp != null){
				if(temp.isDialogFromObject(obj)){
					return temp;
				}
			}
		}
		return null;
	}
	/**
	 * Allows the popup when the ads has a web url, when the package derived from mAdsPkg is this
	 * app's own package, or when that package is not installed.
	 */
	private boolean needPopupAds(ZeroAdsInfo adsInfo){
		boolean result = false;
		if(adsInfo != null){
			String pkgName = ZeroUtils.getPkgNameFromInstallSource(adsInfo.mAdsPkg);
			if(!TextUtils.isEmpty(adsInfo.mAdsUrl) || mPkgName.equals(pkgName) || (TextUtils.isEmpty(adsInfo.mAdsUrl) && !ZeroUtils.isApkInstalled(mAppCtx, pkgName))){
				result = true;
			}
		}
		return result;
	}
}
