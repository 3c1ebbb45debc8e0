/*
 * Uploads a prebuilt multipart entity as a POST body with a bearer token and converts the reply
 * into the caller's Type with Gson. The entity supplies both the body bytes and the content type,
 * so the two share one boundary. parseNetworkResponse substitutes "{}" for an empty body before
 * parsing, and parseIgnoreCacheHeaders can build a cache entry with fixed expiry times in place of
 * the server's cache headers.
 */
package com.alvevex.wowfood.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.alvevex.wowfood.Model.ParamModel.RegisterParamModel;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class MultiPartGsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private Response.Listener<T> mListener = null;
	/**
	 * Never assigned after this, so parseIgnoreCacheHeaders computes a hard ttl equal to the
	 * current time.
	 */
	private long cacheTimeToLive = 0;
	private Map<String, String> header;
	private final RegisterParamModel pramModel;
	/**
	 * Target type for Gson; a generic Type lets callers receive parameterized models.
	 */
	private final Type type;
	private final Context context;
	MultipartEntity entity;
	private Response.ErrorListener mEListener;

	public MultiPartGsonRequest(Context mContext, String url,
			RegisterParamModel paramModel, Type type,
			Response.Listener<T> mListener, Response.ErrorListener listener,
			MultipartEntity entity) {
		super(Request.Method.POST, url, listener);
		this.mListener = mListener;
		this.mEListener = listener;
		this.entity = entity;
		this.type = type;
		this.context = mContext;
		this.pramModel = paramModel;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headerparams = new HashMap<>();
		headerparams.put("Authorization", "Bearer " + SharedPreferenceUtils.getString(context, "token"));
		return headerparams;
	}

	@Override
	public String getBodyContentType() {
		// A multipart content type includes the boundary string, so it must come from the same
		// entity that getBody writes.
		return entity.getContentType().getValue();
	}

	/**
	 * Builds the same Authorization map as getHeaders.
	 */
	public Map<String, String> getHeader() {
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + SharedPreferenceUtils.getString(context, "token"));
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// When a model is present, email, name and phone are always put (values may be null) and
		// _method is always PUT; password is added only if set. A null model gives an empty map.
		HashMap<String, String> headers = new HashMap<>();
		if (pramModel != null) {
			headers.put("email", pramModel.getmEmail());
			if (pramModel.getmPassword() != null)
				headers.put("password", pramModel.getmPassword());
			headers.put("name", pramModel.getName());
			headers.put("phone", pramModel.getMobNo());
			headers.put("_method", "PUT");
		}
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The body bytes come only from the entity, not from getParams.
			entity.writeTo(bos);
			String s = new String(bos.toByteArray());
		} catch (IOException e) {
		}
		return bos.toByteArray();
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Empty bodies are parsed as an empty JSON object
			if (response.data.length == 0) {
				// Replacing an empty body with "{}" lets Gson build an object with default fields
				// for replies with no content.
				response = new NetworkResponse(response.statusCode, "{}".getBytes("UTF8"),
						response.headers, response.notModified);
			}
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The cache entry still comes from the server's headers here, not from
			// parseIgnoreCacheHeaders.
			return Response.success(
					gson.fromJson(json, type),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Keeps only the Date and ETag headers from the server. Example: at now = 1,000,000 ms,
	 * softTtl = 1,000,000 + 900,000 = 1,900,000 and ttl = 1,000,000 + 0.
	 */
	public Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = 0;
		String serverEtag = null;
		String headerValue;
		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}
		serverEtag = headers.get("ETag");
		final long softExpire = 15 * 60 * 1000;
		final long ttl = now + cacheTimeToLive;
		final long softTtl = now + softExpire;
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softTtl;
		entry.ttl = ttl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;
		return entry;
	}

	@Override
	public void deliverError(VolleyError error) {
		// The superclass forwards the error to the ErrorListener passed to the constructor.
		super.deliverError(error);
	}
}
