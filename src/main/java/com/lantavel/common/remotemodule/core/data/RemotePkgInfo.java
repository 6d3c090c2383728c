package com.lantavel.common.remotemodule.core.data;

/**
 * 
 * data structure for a package information
 * 
 */
public class RemotePkgInfo {
    // url of the icon
    public String mImgUrl;
    // package name for jump to
    public String mData;
    // title of the description
    public String mTitle;
    // desc of the package
    public String mDesc;
    // url for download
    public String mAdUrl;
    // the rank for sort
    public int mRank;
    // ads information for one package
    public RemoteAdsInfo mRemoteAdsInfo;
    
    {
        mImgUrl = null;
        mTitle = null;
        mDesc = null;
        mData = null;
        mAdUrl = null;
        mRank = 0;
        mRemoteAdsInfo = null;
    }
    
    /**
     * constructor for RemotePkgInfo
     * @param imgUrl
     * @param title
     * @param desc
     * @param data
     * @param adUrl
     */
    public RemotePkgInfo(String imgUrl, String title,
            String desc, String data,
            String adUrl) {
        // mRank and mRemoteAdsInfo are not set here, so they keep the initializer values 0 and
        // null.
        mImgUrl = imgUrl;
        mTitle = title;
        mDesc = desc;
        mData = data;
        mAdUrl = adUrl;
    }
    
    /**
     * default constructor
     */
    public RemotePkgInfo() {
        // Goes through the three-string constructor, so desc and adUrl are null as well.
        this(null, null, null);
    }
  
    /**
     * constructor with image url, title and data
     * @param imgUrl
     * @param title
     * @param data
     */
    public RemotePkgInfo(String imgUrl, String title, String data) {
        this(imgUrl, title, null, data, null);
    }
        
    /**
     * copy information from source instance
     * @param src
     */
    public void copyFrom(RemotePkgInfo src) {
        // A null src throws NullPointerException before any field is touched.
        mImgUrl = src.mImgUrl;
        mTitle = src.mTitle;
        mDesc = src.mDesc;
        mData = src.mData;
        mAdUrl = src.mAdUrl;
        mRank = src.mRank;
        
        // A holder is created only when the source has one. If this instance already has a holder
        // and src has none, the holder stays and keeps its old position, because
        // RemoteAdsInfo.copyFrom ignores null. hasAds() then stays true.
        if (mRemoteAdsInfo == null && src.mRemoteAdsInfo != null) {
            mRemoteAdsInfo = new RemoteAdsInfo();
        }
        if (mRemoteAdsInfo != null) {
            mRemoteAdsInfo.copyFrom(src.mRemoteAdsInfo);
        }
    }
        
    /**
     * source instance is ads or not
     * @return true--an ads pkg, false--not
     */
    public boolean hasAds() {
        // Ads status depends only on whether the holder exists, not on mAdUrl.
        return mRemoteAdsInfo != null;
    }
    
    @Override
    public String toString() {
        return "imgUrl: " + mImgUrl + ", data: " + mData
                + ", title: " + mTitle + ", desc: " + mDesc
                + ", adUrl: " + mAdUrl + ", rank: " + mRank
                + ", ads: " + mRemoteAdsInfo;
    }
}
