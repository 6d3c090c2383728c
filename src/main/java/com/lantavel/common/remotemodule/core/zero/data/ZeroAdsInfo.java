/*
 * Holds one ad as decoded from the server: whether to show it, its id, and the texts for its
 * title, description and confirm button. It also keeps an image URL, a target URL, a package and a
 * free mTag slot for the caller. Fields are public and start as null, or false for mNeedShow.
 */
package com.lantavel.common.remotemodule.core.zero.data;

public class ZeroAdsInfo {
    public boolean mNeedShow = false;
    public String  mAdsId    = null;
    public String  mTitle    = null;
    public String  mDesc     = null;
    public String  mConfirm  = null;
    public String  mImgUrl   = null;
    public String  mAdsUrl   = null;
    public String  mAdsPkg   = null;
    public Object  mTag      = null;

    public ZeroAdsInfo() {
        this(false);
    }

    public ZeroAdsInfo(boolean needShow) {
        this(needShow, null, null, null, null, null, null, null);
    }

    public ZeroAdsInfo(boolean needShow, String adsId, String title, String desc, String confirm, String imgUrl, String adsUrl,
            String adsPkg) {
        super();
        this.mNeedShow = needShow;
        this.mAdsId = adsId;
        this.mTitle = title;
        this.mDesc = desc;
        this.mConfirm = confirm;
        this.mImgUrl = imgUrl;
        this.mAdsUrl = adsUrl;
        this.mAdsPkg = adsPkg;
        this.mTag = null;
    }

    /**
     * Copies every field except mTag, which keeps its current value.
     */
    public void copyFrom(ZeroAdsInfo other) {
        this.mNeedShow = other.mNeedShow;
        this.mAdsId = other.mAdsId;
        this.mTitle = other.mTitle;
        this.mDesc = other.mDesc;
        this.mConfirm = other.mConfirm;
        this.mImgUrl = other.mImgUrl;
        this.mAdsUrl = other.mAdsUrl;
        this.mAdsPkg = other.mAdsPkg;
    }

    @Override
    public String toString() {
        String result = null;
        if (null != this.mTag){
            result = "has a tag leave for user";
        } else if (this.mNeedShow) {
            result = "id:" +this.mAdsId+ ", title: "+this.mTitle+", desc: "+this.mDesc+", confirm: "+this.mConfirm+", imgUrl: "+this.mImgUrl
                +", adsUrl: "+this.mAdsUrl+", adsPkg: "+this.mAdsPkg;
        } else {
            result = "don't need show ads";
        }
        return result;
    }
}
