package com.android.common.inbuymodule;

/**
 * a suggested app, as listed by HttpDownloadTask
 */
public class SuggestAppInfo {
}
