/*
 * Static facade that forwards each call to the shared ZeroClient singleton and keeps no state of
 * its own. initApi must run before anything else does work; it initializes the client and then
 * requests the refresh interval, passing operUid -1. The popupAdsDialog overloads fill in defaults
 * and all end in one client call. That call takes either a Context, for an ordinary dialog, or a
 * parent View with offsets and sizes, for a dialog attached to that view's window, and the unused
 * one is passed as null. cancelPopupAdsDialog uses the same Context-or-View split to find the
 * dialog to dismiss.
 */
package com.lantavel.common.remotemodule.core.zero;

import android.content.Context;
import android.view.View;

import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.remotemodule.core.zero.view.AdsDialog;

public class ZeroApi {
	private static final String TAG = ZeroApi.class.getSimpleName();

	/**
	 * init returns false once the client is already initialized, so the update-time request is
	 * posted only on the first successful call for each client instance.
	 */
	public static void initApi(Context ctx, String appId){
		if(ZeroClient.getInstance().init(ctx, appId)){
			updateOnlineConfig(-1);
		}
	}

	public static void updateOnlineConfig(int operUid){
		ZeroClient.getInstance().postGetUpdateTimeRequest(operUid);
	}

	public static void preloadAds(int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		ZeroClient.getInstance().postGetAdsRequest(operUid, adsType, isFirst, currentTheme, installType);
	}

	/**
	 * The final false means no placeholder is created when nothing is cached. A refresh request
	 * can still be posted if the interval has passed.
	 */
	public static ZeroAdsInfo getAds(int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		return ZeroClient.getInstance().getAds(operUid, adsType, isFirst, currentTheme, installType, false);
	}

	public static boolean popupAdsDialog(Context ctx, int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		return popupAdsDialog(ctx, null, operUid, adsType, isFirst, currentTheme, installType);
	}

	public static boolean popupAdsDialog(View parentView, int offsetX, int offsetY, int xmlWidth, int xmlHeight, int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		return popupAdsDialog(parentView, offsetX, offsetY, xmlWidth, xmlHeight, null, operUid, adsType, isFirst, currentTheme, installType);
	}

	public static boolean popupAdsDialog(Context ctx, AdsDialog.AdsDlgCustomListener customListener, int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		return ZeroClient.getInstance().popupAdsDialog(ctx, null, 0, 0, 0, 0, customListener, operUid, adsType, isFirst, currentTheme, installType);
	}

	/**
	 * Passing a null Context tells the client to attach the dialog to parentView's window token.
	 * It returns false if the view has no token.
	 */
	public static boolean popupAdsDialog(View parentView, int offsetX, int offsetY, int xmlWidth, int xmlHeight, AdsDialog.AdsDlgCustomListener customListener, int operUid, String adsType, boolean isFirst, String currentTheme, int installType){
		return ZeroClient.getInstance().popupAdsDialog(null, parentView, offsetX, offsetY, xmlWidth, xmlHeight, customListener, operUid, adsType, isFirst, currentTheme, installType);
	}

	public static void cancelPopupAdsDialog(Context ctx){
		ZeroClient.getInstance().cancelPopupAdsDialog(ctx, null);
	}

	public static void cancelPopupAdsDialog(View parentView){
		ZeroClient.getInstance().cancelPopupAdsDialog(null, parentView);
	}

	public static void addClientListener(ZeroClient.ZeroClientListener listener){
		ZeroClient.getInstance().addListener(listener);
	}

	public static void removeClientListener(ZeroClient.ZeroClientListener listener){
		ZeroClient.getInstance().removeListener(listener);
	}
}
