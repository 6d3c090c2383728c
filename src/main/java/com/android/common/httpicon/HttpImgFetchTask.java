package com.android.common.httpicon;

/**
 * Final and without members, so it holds no state and cannot be extended.
 */
public final class HttpImgFetchTask{
}
