package com.android.common.floatads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.fb.FbAdsListener;
import com.android.common.httpicon.FbNormalAdsView;
import com.android.common.inbuymodule.AdBaseFunction;
import com.android.common.inbuymodule.AdsListener;
import com.android.common.inbuymodule.AdsRefreshControl;
import com.android.common.inbuymodule.MyAdsActivity;
import com.android.common.inbuymodule.R;
import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Service that shows a banner window at the bottom of the screen. The window manager, params, view
 * and added flag are static so removeView and isLoaded work without an instance.
 */
public class FloatingAdService extends Service {

	/**
	 * True only between a successful addView and the next removeView; refresh uses it to choose
	 * between adding and updating the window.
	 */
	private static boolean mViewAddedFlag = false;
	private static WindowManager mWindowManager;
	private static WindowManager.LayoutParams mLayoutParams;
	private static ViewGroup mView = null;
	private static String ADS_ID = "";
	private static String FB_ADS_ID="";
	private static String FB_NATIVEADS_ID="";
	private static int mPosition = -1;
	private AdsListener mAdsListener = null;
	private FbNormalAdsView mFbNativeAdsView = null;
	private static AdsRefreshControl mAdLoadControl=null;
	/**
	 * Non-positive values are ignored, so the position keeps its last positive value or stays -1.
	 */
	public static void setPostion(int pos) {
		if (pos > 0) {
			mPosition = pos;
		}
	}
	public static void setAdsId(String id) {
		ADS_ID = id;
	}
	public static void setFbAdsId(String id){
		FB_ADS_ID=id;
	}
	public static void setFbNativeAdsId(String id){
		FB_NATIVEADS_ID=id;
	}


	private int mStatusBarHeight;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Inflated without a parent because the window manager becomes its parent when the view is
		// added.
		mView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.bottom_banner_ad, null);
		mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Sized to its content and not focusable, so key input keeps going to the window
		// underneath.
		mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		// Anchored bottom centre; the x and y set in refreshView are offsets from this anchor.
		mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	public void refreshView(int x, int y) {
		// Measured once and cached. Zero means not yet measured, so a frame whose top is 0 is
		// measured again on every call.
		if (mStatusBarHeight == 0) {
			View rootView = mView.getRootView();
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			mStatusBarHeight = r.top;
		}

		mLayoutParams.x = x;
		// Screen y becomes a window offset, e.g. y 300 with a 24 px status bar gives 276.
		mLayoutParams.y = y - mStatusBarHeight;
		refresh();
	}

	public static boolean isLoaded() {
		return mViewAddedFlag;
	}
	/**
	 * Adds the window the first time and only updates its layout after that. Exceptions are
	 * swallowed, so if addView throws the flag stays false and the next call tries to add again.
	 */
	private void refresh() {
		try {
			if (mViewAddedFlag) {
				mWindowManager.updateViewLayout(mView, mLayoutParams);
			} else {
				mWindowManager.addView(mView, mLayoutParams);
				mViewAddedFlag = true;
			}
		} catch (Exception e) {
		}
	}




	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The window is attached before any ad is requested so the ad views have somewhere to go.
		refresh();
		if(mAdLoadControl==null){
			mAdLoadControl=new AdsRefreshControl(getApplicationContext());
		}
		mAdLoadControl.init("popup");
		
		
		// Built once per service instance with the ADS_ID current at that moment; later setAdsId
		// calls do not reach this listener.
		if(mAdsListener==null){
			mAdsListener = new AdsListener(mView, "popup") {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if(mAdLoadControl!=null){
						mAdLoadControl.setNewLoadtime();
					}
					if(mView!=null){
						// After an ad is opened the banner is cleared and hidden, and the load
						// time is reset so the refresh control can hold back the next load.
						mView.removeAllViews();
						mView.setVisibility(View.GONE);
					}
				}
			};
			mAdsListener.setAdsInfo("popup", ADS_ID);
		}

		// Native path needs the online switch on, a country other than "cn" and a non-empty native
		// id; otherwise only the banner logic runs.
		if(MyAdsActivity.isEnableFbNo(getApplicationContext(),"fb_popup_nativeads_enable")&&!UpdateVersion.getCountry(this).equalsIgnoreCase("cn")&&!TextUtils.isEmpty(FB_NATIVEADS_ID)){
			// The previous native view is torn down first so only one native ad is held at a time.
			if(mFbNativeAdsView!=null){
				mFbNativeAdsView.uninit();
			}
			// Not attached here; the native view puts itself into mView once its ad loads.
			mFbNativeAdsView=(FbNormalAdsView)LayoutInflater.from(this).inflate(R.layout.fb_normal_native_ads, mView,false);
			mFbNativeAdsView.init(mView, FB_NATIVEADS_ID,"popupnative");
			// When the native ad gets no fill, the banner path is tried through checkLoadAds.
			if(mNofillListener==null){
				mNofillListener = new FbNormalAdsView.OnNoFillListener() {

					@Override
					public void onNoFill(View view) {
						checkLoadAds();
					}
				};
			}
			mFbNativeAdsView.setNofillListener(mNofillListener);
			// The banner loads alongside the native ad. If the native ad arrives, it clears mView
			// and takes its place.
			loadFbBannerAds(getApplicationContext());
		}else{
			checkLoadAds();
		}


	}

	
	private FbNormalAdsView.OnNoFillListener mNofillListener=null;

	/**
	 * Returns false only when the online value is "false" in any case; a missing, empty or other
	 * value means enabled.
	 */
	public static boolean isEnableExpress(Context context, String key) {
		String enable = AnalyticWrapper.getOnlineKeyValue(context, key);
		if (!TextUtils.isEmpty(enable)) {
			if (enable.equalsIgnoreCase("false")) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Nothing loads unless the refresh control exists and says a load is due. Then the Facebook
	 * banner is used if its switch is on, otherwise AdMob.
	 */
	private void checkLoadAds(){
		if(mAdLoadControl!=null){
			if(mAdLoadControl.isNeedLoadAds()){
				if(MyAdsActivity.isEnableFbNo(getApplicationContext(),"fb_ads_popup_enable")){
					loadFbBannerAds(getApplicationContext());
				}else{
					loadAdView(getApplicationContext(),"admob");
				}
			}
		}
	}

	/**
	 * Does nothing when the window is not attached, so a second call has no effect.
	 */
	public static void removeView() {
		if (mViewAddedFlag) {
			mWindowManager.removeView(mView);
			mViewAddedFlag = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeView();

		if(mFbNativeAdsView!=null){
			mFbNativeAdsView.uninit();
			mFbNativeAdsView=null;
		}
		if(mAdView !=null){
			mAdView.destroy();
			mAdView.setAdListener(null);
			mAdView=null;
		}
		if(mFbAdView!=null){
			mFbAdView.destroy();
			mFbAdView.setAdListener(null);
			mFbAdView=null;
			mFbAdsListener=null;
		}
	}

	private AdView mAdView=null;
	/**
	 * pos only labels the analytics event, with ":sec" when the AdView is reused and ":first" when
	 * it is created.
	 */
	private void loadAdView(Context context,String pos){
		try{
			// The online switch "false" hides the container without requesting anything.
			if (UpdateVersion.getOnlineKeyValue(context, "publish-allow-popup")
					.equalsIgnoreCase("false")) {
				mView.setVisibility(View.GONE);
			}else{


				if(mAdView!=null){
					// A view can have only one parent. The old parent is emptied entirely before
					// the AdView is re-added.
					if(mAdView.getParent()!=null){
						((ViewGroup)mAdView.getParent()).removeAllViews();
					}
					mView.removeAllViews();
					mView.addView(mAdView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
					AdBaseFunction.onEventLoadAds(context, "popup", ADS_ID, pos+":sec");
				}else{
					mAdView = new AdView(context);
					// An online ad unit id takes precedence over ADS_ID. The id is set only when
					// the AdView is created, so a new id applies only after onDestroy clears
					// mAdView.
					String id=UpdateVersion.getOnlineKeyValue(context, "publish-adsid-popup");
					if(!TextUtils.isEmpty(id)&&id.length()>0){
						mAdView.setAdUnitId(id);
					}else{
						mAdView.setAdUnitId(ADS_ID);
					}
					mAdView.setAdSize(AdSize.BANNER);
					mAdView.setAdListener(mAdsListener);

					mView.removeAllViews();
					mView.addView(mAdView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
					AdBaseFunction.onEventLoadAds(context, "popup", ADS_ID, pos+":first");
				}
			}
		}catch (Exception e){

		}
	}
	private com.facebook.ads.AdView mFbAdView=null;
	private com.facebook.ads.AdListener mFbAdsListener =null;
	/**
	 * One Facebook banner per service instance. Only the first call requests an ad; later calls
	 * re-attach the existing banner.
	 */
	private void loadFbBannerAds(Context context){
		if(mView!=null){
			mView.removeAllViews();
		}
		if(mFbAdView==null){
			mFbAdView = new com.facebook.ads.AdView(context, 
					FB_ADS_ID, com.facebook.ads.AdSize.BANNER_320_50);
			mFbAdView.loadAd();	

			AdBaseFunction.onEventLoadAds(context, "popup",FB_ADS_ID, "fb_popup");
		}else{
			if(mFbAdView.getParent()!=null){
				((ViewGroup)mFbAdView.getParent()).removeAllViews();
			}
		}
		mView.addView(mFbAdView);


		if(mFbAdsListener==null){
			mFbAdsListener =new FbAdsListener(context,"popupads"){

				@Override
				public void onError(Ad ad, AdError adError) {
					super.onError(ad, adError);
					// Only NO_FILL falls back to AdMob; other errors leave the container as it is.
					if(AdError.NO_FILL.getErrorCode()==adError.getErrorCode()){
						loadAdView(context,"admob_reload");
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					super.onAdLoaded(ad);
					// The container may have been hidden by an earlier click or the online switch,
					// so it is shown again when a banner arrives.
					mView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAdClicked(Ad ad) {
					super.onAdClicked(ad);
					if(mAdLoadControl!=null){
						mAdLoadControl.setNewLoadtime();
					}
					if(mView!=null){
						mView.removeAllViews();
						mView.setVisibility(View.GONE);
					}
				}
				
			};
		}
		mFbAdView.setAdListener(mFbAdsListener);
		mFbAdView.setAdListener(mFbAdsListener);

	}

}
