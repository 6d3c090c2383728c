package com.android.common.httpicon;

import android.os.AsyncTask;

import com.android.common.inbuymodule.SuggestAppInfo;

import java.util.List;

/**
 * Subclasses supply doInBackground, taking string arguments and returning a list of
 * SuggestAppInfo.
 */
public abstract class HttpDownloadTask extends AsyncTask<String, Void, List<SuggestAppInfo> > {

}
