/*
 * Singleton that sends GET and POST requests through a Volley request queue and passes every
 * result, tagged with its request URL, to each registered RemoteResponseListener. It also stores
 * JSON objects as files under the app cache directory, one file per URL, named by the URL's
 * hashCode. Cache writes and reads can be queued to a private HandlerThread, and cached reads then
 * come back on the main looper through onCacheResponse. The listener list is guarded by the
 * instance lock, and each dispatch walks a copy of it. release() stops the queue, quits the thread
 * and clears the singleton, so the next getInstance builds a new queue and thread.
 */
package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lantavel.common.remotemodule.core.utils.Utils;
import com.lantavel.common.utilsmodule.StoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RemoteInteractor {

	/**
	 * Name of the subdirectory under getCacheDir() that holds the cached JSON files.
	 */
	public static final String CACHE_PATH = "remote";
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes. It is passed to StoreUtils.checkDirSizeLimit once, when
	 * each instance is built.
	 */
	public static final long CACHE_SIZE = 5 * 1024 * 1024; // 5M
	
	private static final String TAG = RemoteInteractor.class.getSimpleName();
	
	/**
	 * The separate bases keep the work codes (10000, 10001) apart from the UI code (20000). Each
	 * handler returns false for codes it does not know.
	 */
	private static final int MSG_WORK_BASE = 9999;
	private static final int MSG_WORK_CACHE_JSON = MSG_WORK_BASE + 1;
	private static final int MSG_WORK_GET_CACHE_JSON = MSG_WORK_BASE + 2;
	
	private static final int MSG_UI_BASE = 19999;
	private static final int MSG_UI_DISPATCH_CACHE_EVENT = MSG_UI_BASE + 1;
	
	/**
	 * volatile so that the double-checked locking in getInstance never publishes a half-built
	 * instance.
	 */
	private static volatile RemoteInteractor sInstance = null;
	
	private RequestQueue mRequestQueue = null;
	private Context mContext = null;
	private ArrayList<RemoteResponseListener> mListeners = null;
	private Handler mUIHandler = null;
	private Handler mWorkHandler = null;
	private HandlerThread mWorkThread = null;
	
	private RemoteInteractor(Context context) {
		// Holding the application context keeps the singleton from retaining an Activity.
		mContext = context.getApplicationContext();
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		
		mListeners = new ArrayList<RemoteResponseListener>();
		
		// Runs on the calling thread before the handlers exist, so it happens before any cache
		// message can be queued.
		StoreUtils.checkDirSizeLimit(resovleCachePath(), CACHE_SIZE, true);
		
		initHandler();
	}
	
	/**
	 * Only the first caller's context is used. Later contexts are ignored until release() clears
	 * sInstance.
	 */
	public static RemoteInteractor getInstance(Context context) {
		if (sInstance == null) {
			synchronized(RemoteInteractor.class) {
				if (sInstance == null) {
					sInstance = new RemoteInteractor(context);
				}
			}
		}
		return sInstance;
	}
	
	private String resovleCachePath() {
		// Resolves to <cacheDir>/remote. getCacheJson builds the same prefix inline, so the two
		// must stay in step.
		return mContext.getCacheDir().toString() + File.separator + CACHE_PATH;
	}
	
	private void initHandler() {
		if (mWorkThread == null) {
			// The name carries the identity hash, so a thread created after release() can be told
			// apart from the one it replaces.
			mWorkThread = new HandlerThread(TAG + "-" + hashCode());
			mWorkThread.start();
			
			mWorkHandler = new Handler(mWorkThread.getLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					boolean handled = false;
					
					switch (msg.what) {
					case MSG_WORK_CACHE_JSON:
						CacheParams cparams = (CacheParams) msg.obj;
						onWorkCacheJson(cparams.url, cparams.json);
						handled = true;
						break;
					case MSG_WORK_GET_CACHE_JSON:
						onWorkGetCacheJson((String) msg.obj);
						handled = true;
						break;
					default:
						break;
					}
					
					return handled;
				}
			});
		}
		
		if (mUIHandler == null) {
			// Bound to the main looper, so listeners always receive onCacheResponse on the main
			// thread, whichever thread queued the read.
			mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					boolean handled = false;
					
					switch (msg.what) {
					case MSG_UI_DISPATCH_CACHE_EVENT:
						CacheParams cparams = (CacheParams) msg.obj;
						dispatchCacheResponseEvent(cparams.url, cparams.json);
						handled = true;
						break;
					default:
						break;
					}
					
					return handled;
				}
			});
		}
	}
	
	private void onWorkCacheJson(String url, JSONObject json) {
		cacheJson(url, json);
	}
	
	/**
	 * Runs on the work thread. The result, which is null on a miss or a parse failure, is still
	 * forwarded so listeners learn that the lookup finished.
	 */
	private void onWorkGetCacheJson(String url) {
		JSONObject json = getCacheJson(url);
		// release() may have nulled the UI handler while this message was pending; in that case
		// the result is dropped.
		if (mUIHandler != null) {
			Message msg = mUIHandler.obtainMessage(MSG_UI_DISPATCH_CACHE_EVENT, new CacheParams(url, json));
			mUIHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Writes synchronously on the caller's thread. The file name is url.hashCode() in decimal: a
	 * hash of -123 gives the file "-123". Two URLs with equal hashes share one file, and the later
	 * write replaces the earlier one. Returns false for a null argument, a failed directory check
	 * or an I/O exception.
	 */
	public boolean cacheJson(String url, JSONObject json) {
		boolean success = false;
		
		if (url != null && json != null) {
			String path = resovleCachePath() + File.separator + url.hashCode();
			File file = new File(path);
			if (!StoreUtils.checkFileDirExisted(path)) {
				Log.w(TAG , "create cache file for: " + path + " failed !");
			} else {
				OutputStream out = null;
				OutputStreamWriter writer = null;
				try {
					// append=false truncates the file, so a shorter JSON never leaves stale bytes
					// behind.
					out = new FileOutputStream(file, false);
					// Uses the platform default charset, which matches the default-charset decode
					// in getCacheJson.
					writer =  new OutputStreamWriter(out);
					String strBuffer = json.toString();
					writer.write(strBuffer, 0, strBuffer.length());
					writer.flush();
					out.flush();
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Close failures are swallowed, so the return value reflects only whether the
					// write and flush succeeded.
					if (writer != null) {
						try {
							writer.close();
						} catch (Exception e) {
						}
					}
					
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Returns null for a null URL, a missing file (its FileNotFoundException is caught), an empty
	 * file or text that is not a JSON object.
	 */
	public JSONObject getCacheJson(String url) {
		JSONObject json = null;
		if (url != null) {
			String path = mContext.getCacheDir().toString() + File.separator + CACHE_PATH + File.separator + url.hashCode();
			File file = new File(path);
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				int len = in.available();
				// An empty file skips parsing and leaves json null.
				if (len > 0) {
					byte[] buffer = new byte[in.available()];
					in.read(buffer, 0, len);
					String strBuffer = new String(buffer);
					JSONTokener tokener= new JSONTokener(strBuffer);
					json = new JSONObject(tokener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		return json;
	}
	
	/**
	 * Synchronized with the listener methods. Afterwards, every post method returns without doing
	 * anything because the queue or work handler is null, while getCacheJson and cacheJson still
	 * work through the retained context.
	 */
	public synchronized void release() {
		mListeners.clear();
		
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		
		if (mWorkThread != null) {
			// quit() discards messages still pending on the work thread, so queued cache writes
			// may never happen.
			mWorkThread.quit();
		}
		mWorkThread = null;
		mWorkHandler = null;
		mUIHandler = null;
		// Clearing the singleton lets the next getInstance call build a fresh queue and thread.
		sInstance = null;
	}
	
	/**
	 * response is a JSONArray, JSONObject or String, matching the request type. For
	 * onCacheResponse it is a JSONObject or null.
	 */
	public interface RemoteResponseListener {
		public void onResponse(String requestUrl, Object response);
		public void onCacheResponse(String requestUrl, Object response);
		public void onErrorResponse(String requestUrl, VolleyError error);
	}
	
	/**
	 * Duplicates are detected with equals, so one listener is never notified twice per event.
	 */
	public synchronized void addListener(RemoteResponseListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	public synchronized void removeListener(RemoteResponseListener listener) {
		mListeners.remove(listener);
	}
	
	public void postGetJsonArrayRequest(String requestUrl) {
		postGetJsonArrayRequest(requestUrl, true, true);
	}

	/**
	 * A false flag leaves that Volley listener null, so this class creates no callback for that
	 * outcome of this request.
	 */
	public void postGetJsonArrayRequest(String requestUrl, boolean needResponse, boolean needErrorResponse) {
		if (mRequestQueue != null) {
			if (Utils.isDebugBuild()) {
				Log.i(TAG, "post a get json array request: " + requestUrl);
			}
			JsonArrayResponseListenerImpl responseListener = null;
			ErrorResponseListenerImpl errorResponseListener = null;
			if (needResponse) {
				responseListener = new JsonArrayResponseListenerImpl(requestUrl);
			}
			if (needErrorResponse) {
				errorResponseListener = new ErrorResponseListenerImpl(requestUrl);
			}
			// A null request body means the GET carries no JSON payload.
			JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, requestUrl, null, responseListener, errorResponseListener);
			// The tag is the URL, so cancelRequest(url) cancels every pending request for the same
			// URL string.
			request.setTag(requestUrl);
			mRequestQueue.add(request);
		}
	}
	
	
	public void postGetJsonObjectRequest(String requestUrl) {
		postGetJsonObjectRequest(requestUrl, true, true);
	}

	public void postGetJsonObjectRequest(String requestUrl, boolean needResponse, boolean needErrorResponse) {
		if (mRequestQueue == null) {
			return;
		}
		if (Utils.isDebugBuild()) {
			Log.i(TAG, "post a get json object request: " + requestUrl);
		}
		JsonObjectResponseListenerImpl responseListener = null;
		ErrorResponseListenerImpl errorResponseListener = null;
		if (needResponse) {
			responseListener = new JsonObjectResponseListenerImpl(requestUrl);
		}
		if (needErrorResponse) {
			errorResponseListener = new ErrorResponseListenerImpl(requestUrl);
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null, responseListener, errorResponseListener);
		request.setTag(requestUrl);
		mRequestQueue.add(request);
	}
	
	public void postGetStringRequest(String requestUrl) {
		postGetStringRequest(requestUrl, true, true);
	}
	
	public void postGetStringRequest(String requestUrl, boolean needResponse, boolean needErrorResponse) {
		if (mRequestQueue != null) {
			if (Utils.isDebugBuild()) {
				Log.i(TAG, "post a get string request: " + requestUrl);
			}
			StringResponseListenerImpl responseListener = null;
			ErrorResponseListenerImpl errorResponseListener = null;
			if (needResponse) {
				responseListener = new StringResponseListenerImpl(requestUrl);
			}
			if (needErrorResponse) {
				errorResponseListener = new ErrorResponseListenerImpl(requestUrl);
			}
			StringRequest request = new StringRequest(Request.Method.GET, requestUrl, responseListener, errorResponseListener);
			request.setTag(requestUrl);
			mRequestQueue.add(request);
		}
	}
	
	public void postPostJsonObjectRequest(String requestUrl, Map<String, String> params) {
		postPostJsonObjectRequest(requestUrl, params, true, true);
	}
	
	/**
	 * Sends params through JsonObjectPostRequest. Replies are dispatched like JSON object GET
	 * responses.
	 */
	public void postPostJsonObjectRequest(String requestUrl, Map<String, String> params, boolean needResponse, boolean needErrorResponse) {
		if (mRequestQueue == null) {
			return;
		}
		if (Utils.isDebugBuild()) {
			Log.i(TAG, "post a post json object request: " + requestUrl + ", params: " + params);
		}
		JsonObjectResponseListenerImpl responseListener = null;
		ErrorResponseListenerImpl errorResponseListener = null;
		if (needResponse) {
			responseListener = new JsonObjectResponseListenerImpl(requestUrl);
		}
		if (needErrorResponse) {
			errorResponseListener = new ErrorResponseListenerImpl(requestUrl);
		}
		JsonObjectPostRequest request = new JsonObjectPostRequest(requestUrl, params, responseListener, errorResponseListener);
		request.setTag(requestUrl);
		mRequestQueue.add(request);
	}
	
	public void cancelRequest(String requestUrl) {
		if (Utils.isDebugBuild()) {
			Log.i(TAG, "cancel a request: " + requestUrl);
		}
		// After release() the queue is null. The resulting NullPointerException is swallowed, so
		// cancelling never throws.
		try {
			mRequestQueue.cancelAll(requestUrl);
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Asynchronous form of cacheJson that reports no result. After release() the work handler is
	 * null and the write is silently skipped.
	 */
	public void postCacheJson(String url, JSONObject json) {
		if (mWorkHandler != null) {
			Message msg = mWorkHandler.obtainMessage(MSG_WORK_CACHE_JSON, new CacheParams(url, json));
			mWorkHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The result reaches every registered listener through onCacheResponse, not just the caller.
	 */
	public void postGetCacheJson(String url) {
		if (mWorkHandler != null) {
			Message msg = mWorkHandler.obtainMessage(MSG_WORK_GET_CACHE_JSON, url);
			mWorkHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Iterating a copy lets a listener add or remove itself inside its callback without a
	 * ConcurrentModificationException. Callbacks run while the instance lock is held.
	 */
	private synchronized void dispatchResponseEvent(String requestUrl, Object response) {
		for (RemoteResponseListener listener : new ArrayList<RemoteResponseListener>(mListeners)) {
			if (listener != null) {
				listener.onResponse(requestUrl, response);
			}
		}
	}
	
	private synchronized void dispatchCacheResponseEvent(String requestUrl, Object response) {
		for (RemoteResponseListener listener : new ArrayList<RemoteResponseListener>(mListeners)) {
			if (listener != null) {
				listener.onCacheResponse(requestUrl, response);
			}
		}
	}
	
	private synchronized void dispatchErrorResponseEvent(String requestUrl,VolleyError error) {
		for (RemoteResponseListener listener : new ArrayList<RemoteResponseListener>(mListeners)) {
			if (listener != null) {
				listener.onErrorResponse(requestUrl, error);
			}
		}
	}
	
	/**
	 * Each inner listener binds the request URL so that the shared dispatch methods can report
	 * which request a result belongs to.
	 */
	private class JsonArrayResponseListenerImpl implements Response.Listener<JSONArray> {
		private String mRequestUrl = null;
		
		public JsonArrayResponseListenerImpl(String url) {
			mRequestUrl = url;
		}

		@Override
		public void onResponse(JSONArray response) {
			dispatchResponseEvent(mRequestUrl, response);
		}
	}
	
	private class ErrorResponseListenerImpl implements Response.ErrorListener {
		private String mRequestUrl = null;
		
		public ErrorResponseListenerImpl(String url) {
			mRequestUrl = url;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			dispatchErrorResponseEvent(mRequestUrl, error);
		}
	}
	
	private class JsonObjectResponseListenerImpl implements Response.Listener<JSONObject> {
		private String mRequestUrl = null;
		
		public JsonObjectResponseListenerImpl(String url) {
			mRequestUrl = url;
		}

		@Override
		public void onResponse(JSONObject response) {
			dispatchResponseEvent(mRequestUrl, response);
		}
	}
	
	private class StringResponseListenerImpl implements Response.Listener<String> {
		private String mRequestUrl = null;

		public StringResponseListenerImpl(String url) {
			mRequestUrl = url;
		}

		@Override
		public void onResponse(String response) {
			dispatchResponseEvent(mRequestUrl, response);
		}
	}
	
	/**
	 * Carries the URL and JSON in Message.obj between the two handlers. json may be null when a
	 * cache miss is dispatched.
	 */
	private class CacheParams {
		String url;
		JSONObject json;
		
		public CacheParams(String u, JSONObject j) {
			url = u;
			json = j;
		}
	}
	
}
