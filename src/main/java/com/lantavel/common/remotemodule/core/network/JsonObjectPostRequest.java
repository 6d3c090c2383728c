/*
 * Sends params as a Volley form POST and parses the answer into a JSONObject; a parse failure
 * becomes a ParseError, which Volley hands to the error listener given to the constructor.
 */
package com.lantavel.common.remotemodule.core.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * volley POST of form parameters whose answer is a JSON object; listener and errorListener may be null.
 */
public class JsonObjectPostRequest extends Request<JSONObject> {
    private final Map<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public JsonObjectPostRequest(String url, Map<String, String> params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the POST body; the map is returned as held, not copied.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, falling back to UTF-8
            // when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Cache entries come from the response headers, so Volley may cache the answer as they
            // allow.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
