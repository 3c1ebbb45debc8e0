/*
 * Sends form-encoded Volley requests and parses each reply body as a JSONObject for the caller's
 * listener. The longer constructor records a urlType and Context, and getHeaders uses them to
 * decide whether to attach a bearer token read from shared preferences. The short constructor sets
 * neither, so its requests are always POST and carry no Authorization header.
 */
package com.alvevex.wowfood.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRequest extends Request<JSONObject> {

	/**
	 * Receives the parsed object in deliverResponse; a reply that fails parsing goes to the error
	 * listener given to super instead.
	 */
	private Response.Listener<JSONObject> listener;
	/**
	 * Returned as-is by getParams, which Volley encodes into the body for POST, PUT and PATCH
	 * only.
	 */
	private Map<String, String> params;
    /**
     * Stays null when the short constructor is used, which makes getHeaders return an empty map.
     */
    private String urlType;
    /**
     * Passed to SharedPreferenceUtils to read the token, so it must be set for any urlType that
     * gets the Authorization header.
     */
    private Context context;



    public CustomRequest(String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    public CustomRequest(Context context, int requestType, String url, Map<String, String> params,String urlType,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
		// requestType is a Volley Request.Method constant chosen by the caller, for example
		// Method.GET or Method.DELETE.
		super(requestType, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
        this.urlType = urlType;
        this.context = context;
	}

	@Override
	protected Map<String, String> getParams()
			throws AuthFailureError {
		return params;
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Only these endpoints are sent with the stored bearer token
        if (urlType != null && (urlType.equalsIgnoreCase("home")||
                urlType.equalsIgnoreCase("restaurantList") ||
                urlType.equalsIgnoreCase("foodSearch") ||
                urlType.equalsIgnoreCase("foodDetail") ||
                urlType.equalsIgnoreCase("restaurantDetail") ||
                urlType.equalsIgnoreCase("restaurantItemList")||
                urlType.equalsIgnoreCase("my_cart")||
                urlType.equalsIgnoreCase("add_cart")||
                urlType.equalsIgnoreCase("delete_from_cart")||
                urlType.equalsIgnoreCase("checkout_order")||
                urlType.equalsIgnoreCase("book_table")||
                urlType.equalsIgnoreCase("cater_event")||
                urlType.equalsIgnoreCase("add_to_wish_list")||
                urlType.equalsIgnoreCase("my_wish_list")||
                urlType.equalsIgnoreCase("delete_from_wish_list")||
                urlType.equalsIgnoreCase("my_orders")||
                urlType.equalsIgnoreCase("reviews")||
                urlType.equalsIgnoreCase("addReview")||
                urlType.equalsIgnoreCase("request_quote")||
                urlType.equalsIgnoreCase("update_profile")||
                urlType.equalsIgnoreCase("cart_count")||
                urlType.equalsIgnoreCase("get_address_list")||
                urlType.equalsIgnoreCase("add_address")||
                urlType.equalsIgnoreCase("edit_address")||
                urlType.equalsIgnoreCase("delete_address")||
                urlType.equalsIgnoreCase("checkout_order_online")||
                urlType.equalsIgnoreCase("re_order")||
                urlType.equalsIgnoreCase("dele_order")||
                urlType.equalsIgnoreCase("branch_details")
                )) {
            Map<String, String> headerparams = new HashMap<>();
            // The token is read on every call, so a token stored after the request was built is
            // still the one sent.
            headerparams.put("Authorization", "Bearer " + SharedPreferenceUtils.getString(context, "token"));
            return headerparams;
        }
        else {
            // Any other urlType, including null, sends no extra headers.
            HashMap<String, String> headerparams = new HashMap<>();
            return headerparams;
        }
    }

	@Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type header names no
            // charset.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The body must be a JSON object; a top-level array or plain text throws JSONException
            // and becomes a ParseError.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
