package com.lantavel.common.remotemodule.core.data;

/**
 * data structure for remote ads information
 * 
 */
public class RemoteAdsInfo {
    // the position for the package info
    public int mPosition;
    
    {
        mPosition = 0;
    }
    
    /**
     * copy info from other data
     * @param src
     */
    public void copyFrom(RemoteAdsInfo src) {
        // A null source leaves mPosition as it was instead of throwing.
        if (src != null) {
            mPosition = src.mPosition;
        }
    }
    
    @Override
    public String toString() {
        return "poistion: " + mPosition;
    }
}
