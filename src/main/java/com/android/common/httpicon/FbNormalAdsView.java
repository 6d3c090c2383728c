package com.android.common.httpicon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.fb.FbAdsListener;
import com.android.common.inbuymodule.AdBaseFunction;
import com.android.common.inbuymodule.AdsRefreshControl;
import com.android.common.inbuymodule.R;
import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Native ad view that inserts itself into a container when an ad loads and removes itself on touch
 * or click. The refresh control and polling handler are static and shared; the handler follows
 * only the most recently constructed instance.
 */
public class FbNormalAdsView extends LinearLayout {
	private static AdsRefreshControl mAdLoadControl=null;
	/**
	 * Milliseconds between refresh checks, i.e. 30 seconds.
	 */
	public static final int POLLING_INTERVAL = 30000;
	public static final int MSG_CHECK_ADS_REFRESH = 100;
	public static final int MSG_SHOW_ADMOB_ADS=101;
	private static MyHandler mHandler=null;
	private TextView mAdsTitle = null;
	private TextView mAdsSummary = null;
	private TextView mAdsAction = null;
	private LinearLayout mAdsChoice = null;
	private ImageView mAvatarView = null;
	private ImageLoadingListener mLoadingListener;
	WeakReference<ViewGroup> mAdContainer = null;
	private NativeAd mNativeAd;
	private Drawable mDefaultContactImage;
	private String mAdsId="";
	private String mSuffix="";
	private AdChoicesView mAdChoicesView;
	private OnNoFillListener mNofillListener = null;
	
	/**
	 * The first instance starts the polling loop. Nothing in this class stops it.
	 */
	public FbNormalAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(mAdLoadControl==null){
			mAdLoadControl=new AdsRefreshControl(getContext().getApplicationContext());
		}
		mAdLoadControl.init("popup");
		if(mHandler==null){
			mHandler=new MyHandler();
			mHandler.startPollingRefreshAds();
		}
		// Each new instance replaces the one the handler refreshes.
		mHandler.setNativeAds(this);
	}
	public void setNofillListener(OnNoFillListener listener) {
		mNofillListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		mAdsTitle = (TextView) findViewById(R.id.native_ads_title);
		mAdsSummary = (TextView) findViewById(R.id.native_ads_summary);
		mAdsAction = (TextView) findViewById(R.id.native_ads_action);
		mAdsChoice = (LinearLayout) findViewById(R.id.native_ads_flag_icon);
		mAvatarView = (ImageView) findViewById(R.id.avatar);
		Resources res = getResources();
		// The default icon is looked up by name. An id of 0 makes getDrawable throw
		// Resources.NotFoundException.
		int defaultIconId = res.getIdentifier("fb_nativeads_icon", "drawable", getContext().getPackageName());
		mDefaultContactImage = res.getDrawable(defaultIconId);
		if(mAvatarView!=null){
			setCircleBitmap(mAvatarView, mDefaultContactImage);
		}
	}
	/**
	 * Handles only BitmapDrawable; other drawables leave the avatar unchanged. The result always
	 * goes to mAvatarView, whatever view is passed.
	 */
	private void setCircleBitmap(ImageView view,Drawable avatarDrawable) {
		if(avatarDrawable instanceof BitmapDrawable){
			Bitmap bmp = ((BitmapDrawable)avatarDrawable).getBitmap();
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// Smaller side, e.g. 120x80 gives 80. The default icon's width overrides it so loaded
			// icons match the placeholder size.
			int radius = (w > h)? h: w;
			if (mDefaultContactImage instanceof BitmapDrawable) {
				radius = ((BitmapDrawable)mDefaultContactImage).getBitmap().getWidth();
			}
			int percent=100;
			mAvatarView.setImageBitmap(getCroppedBitmap(bmp,radius,percent));
			mAvatarView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same sizing as the drawable overload, used for icons fetched from the network.
	 */
	private void setCircleBitmap(ImageView view,Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int radius = (w > h)? h: w;
		if (mDefaultContactImage instanceof BitmapDrawable) {
			radius = ((BitmapDrawable)mDefaultContactImage).getBitmap().getWidth();
		}
		int percent=100;
		mAvatarView.setImageBitmap(getCroppedBitmap(bmp,radius,percent));
	}
	
	/**
	 * Falling back to another network is left to the no-fill listener.
	 */
	private void showAdmobAds(){
		if(mAdContainer!=null){
			ViewGroup container = mAdContainer.get();
			if(container!=null){
			}
		}
		if(mNofillListener!=null){
			mNofillListener.onNoFill(this);
		}
	}

	/**
	 * The previous ad is unregistered, detached and destroyed before a new one is requested, so
	 * its callbacks no longer touch this view.
	 */
	private void showNativeAd() {
		if (mNativeAd != null) {
			mNativeAd.unregisterView();
			mNativeAd.setAdListener(null);
			mNativeAd.destroy();
		}
		mNativeAd = new NativeAd(getContext().getApplicationContext(), mAdsId);
		mNativeAd.setAdListener(new FbAdsListener(getContext().getApplicationContext(),"native_"+mSuffix){

			@Override
			public void onError(Ad ad, AdError error) {
				Log.e("LOADADS","error:"+error);
				// Falls back only on NO_FILL, and only when the refresh control allows AdMob.
				if(error.getErrorCode()==AdError.NO_FILL.getErrorCode()){
					if(mAdLoadControl.isNeedLoadAdmobAds()){
						showAdmobAds();
					}
				}
				super.onError(ad, error);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks from an ad that has been replaced since it was requested.
				if (ad != mNativeAd) {
					return;
				}
				super.onAdLoaded(ad);
				if (mAdsTitle != null)
					mAdsTitle.setText(mNativeAd.getAdTitle());
				if (mAdsSummary != null)
					mAdsSummary.setText(mNativeAd.getAdBody());
				if (mAdsAction != null)
					mAdsAction.setText(mNativeAd.getAdCallToAction());
				if (mAvatarView != null) {
					NativeAd.Image adIcon = mNativeAd.getAdIcon();
					if (mLoadingListener == null) {
						mLoadingListener = new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if(loadedImage!=null){
									if(mAvatarView!=null){
										setCircleBitmap(mAvatarView, loadedImage);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						};
					}
					// The icon is fetched asynchronously; the default circle stays until it
					// completes and remains if the fetch fails.
					ImageLoaderWrapper.postDisplayTask(adIcon.getUrl(), mAvatarView, mLoadingListener,null);
				}
				Log.e("TITLE", "" + mNativeAd.getAdTitle());
				Log.e("BODY", "" + mNativeAd.getAdBody());
				Log.e("SocialContent", "" + mNativeAd.getAdSocialContext());
				if (mAdsChoice != null) {
					// The AdChoices view is rebuilt for each ad and kept first in its holder.
					mAdChoicesView = new AdChoicesView(getContext().getApplicationContext(), mNativeAd, true);
					mAdsChoice.removeAllViews();
					mAdsChoice.addView(mAdChoicesView, 0);
				}
				FbNormalAdsView.this.setVisibility(View.VISIBLE);
				// The ad is registered for clicks on this view before the view is inserted into
				// the container.
				mNativeAd.registerViewForInteraction(FbNormalAdsView.this);
				addFbNativeAdsView();
				Log.e("LOADADS","ok:");
			}

			@Override
			public void onAdClicked(Ad ad) {
				super.onAdClicked(ad);
				Log.e("LOADADS","click:");
				removeFbNativeAdsView();
				if(mAdLoadControl!=null){
					mAdLoadControl.setNewLoadtime();
				}
			}
		});
		mNativeAd.loadAd();
		AdBaseFunction.onEventLoadAds(getContext(), "nativeads", mAdsId,"fb_native"+mSuffix);
	}


	private void addFbNativeAdsView(){
		ViewGroup container = null;
		if(mAdContainer!=null){
			container = mAdContainer.get();
		}
		// Inserted only when not already attached. The container is cleared first, so this view
		// replaces whatever it held.
		if (null != container && getParent() == null) {
			container.removeAllViews();
			container.addView(this);
			container.setVisibility(View.VISIBLE);
			Animation animationStart = AnimationUtils.loadAnimation(
					getContext().getApplicationContext(), android.R.anim.slide_in_left);
			animationStart.setDuration(600);
			startAnimation(animationStart);
		}
	}
	/**
	 * Acts only while attached and while the container is still referenced; it empties the whole
	 * container.
	 */
	private void removeFbNativeAdsView(){
		if(mAdContainer!=null&&mAdContainer.get()!=null){
			if(getParent()!=null){
				mAdContainer.get().removeAllViews();
				setVisibility(View.GONE);
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		removeFbNativeAdsView();
		return super.onTouchEvent(event);
	}




	private void downloadAdsIcon(String url){
	}

	public interface OnNoFillListener {
		public void onNoFill(View view);
	}

	/**
	 * The container is held weakly so this view does not keep it alive. An online id under
	 * "fb_convlist_adsid" plus suffix overrides strAdsId. The ad is requested right away only if a
	 * load is due.
	 */
	public void init(ViewGroup adContainer, String strAdsId,String suffix) {
		mAdContainer = new WeakReference<ViewGroup>(adContainer);
		mAdsId = strAdsId;
		mSuffix=suffix;
		String onlineAdsId=UpdateVersion. getOnlineKeyValue(getContext(), "fb_convlist_adsid"+mSuffix);
		if(!TextUtils.isEmpty(onlineAdsId)&&onlineAdsId.length()>0){
			mAdsId=onlineAdsId;
		}
		if(mAdLoadControl.isNeedLoadAds()){
			showNativeAd();
		}

	}

	/**
	 * After this there is no container to insert into and no ad left to deliver callbacks.
	 */
	public void uninit() {
		mAdContainer = null;
		if (mNativeAd != null) {
			mNativeAd.unregisterView();
			mNativeAd.setAdListener(null);
			mNativeAd.destroy();
			mNativeAd = null;
		}
		removeAllViews();
	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep the view alive.
	 */
	private static class MyHandler extends Handler{
		WeakReference<FbNormalAdsView>mNativeAds=null;
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Refreshes only when an ad was already requested and a refresh is due, then
			// reschedules itself whether or not a view is still alive.
			case MSG_CHECK_ADS_REFRESH:
				if(mNativeAds!=null){
					FbNormalAdsView mNativeAd=mNativeAds.get();
					if(mNativeAd!=null){
						if(mNativeAd.mNativeAd!=null){
							if(mAdLoadControl!=null){
								if(mAdLoadControl.isNeedRefresh()){
									mNativeAd.showNativeAd();
								}
							}
						}
					}
				}
				startPollingRefreshAds();

				break;
			case MSG_SHOW_ADMOB_ADS:
				if(mNativeAds!=null){
					FbNormalAdsView mNativeAd=mNativeAds.get();
					if(mNativeAd!=null){
						if(mAdLoadControl.isNeedLoadAdmobAds()){
							mNativeAd.removeFbNativeAdsView();
							mNativeAd.showAdmobAds();
						}
					}
				}
				break;
			default:
				break;
			}
		}

		public void startPollingRefreshAds() {
			sendMessageDelayed(obtainMessage(MSG_CHECK_ADS_REFRESH),FbNormalAdsView.POLLING_INTERVAL);
		}
		public void setNativeAds(FbNormalAdsView ads){
			mNativeAds=new WeakReference<FbNormalAdsView>(ads);
		}
	}
	/**
	 * radius is the side length of the output square. Example: radius 96 and percent 100 give a
	 * 96x96 bitmap masked by a circle of radius 48 centred at 48.7.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius,int percent) {
		Bitmap sbmp;
		if(bmp.getWidth() != radius || bmp.getHeight() != radius)
			sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, true);
		else
			sbmp = bmp;
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(),
				sbmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Starts fully transparent so everything outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		float r = sbmp.getWidth() / 2.0f * percent / 100.0f;

		canvas.drawCircle(sbmp.getWidth() / 2+0.7f,sbmp.getHeight() / 2+0.7f, r, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn; the circle colour matters
		// only through its alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, rect, rect, paint);
		return output;
	}
}
