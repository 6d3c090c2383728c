/*
 * Pairs a remote package record with the installed and selected flags that the hooks and selection
 * logic set; the no-argument form leaves mSuggestInfo null for callers to fill in.
 */
package com.lantavel.common.moreappmodule;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

public class MoreAppInfo {
	public RemotePkgInfo mSuggestInfo;
	public boolean mInstalled = false;
    public boolean mSelected = false;

	public MoreAppInfo(RemotePkgInfo suggestInfo, boolean install,boolean selected) {
		mSuggestInfo = suggestInfo;
		mInstalled = install;
        mSelected = selected;
	}

	public MoreAppInfo(RemotePkgInfo suggestInfo){
		this(suggestInfo,false,false);
	}

	public MoreAppInfo() {
		this(null,false,false);
	}

	public String toString() {
		return "suggestInfo: " + mSuggestInfo + ", install: " + mInstalled + ", selected: " + mSelected;
	}
}
