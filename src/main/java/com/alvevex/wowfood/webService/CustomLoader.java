/*
 * Sends the app's API calls and turns each reply into a model object for a listener. loadTask maps
 * a urlType to an HTTP method, callService builds the form parameters and the final URL, and
 * callWeb queues a CustomRequest whose reply is parsed by parseResponse into a model class chosen
 * by the same urlType. Success callbacks go through the loadListener field that the latest
 * callService call set, while errors go to the listener captured for that request, so reusing one
 * loader for overlapping calls can send a reply to a newer listener. triggerVolleyService is a
 * separate path that posts a JSON body and reports through jsonLoadListener.
 */
package com.alvevex.wowfood.webService;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.CheckoutOrderModel;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ParamModel.RestaurantDetail;
import com.alvevex.wowfood.Model.PostParams;
import com.alvevex.wowfood.Model.ResponseModel.AddressResult;
import com.alvevex.wowfood.Model.ResponseModel.MyOrdersResult;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantDetailResult;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantItemResult;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantListResult;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.Model.ResponseModel.ReviewsResult;
import com.alvevex.wowfood.Model.ResponseModel.WishListItemResult;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.Utils.SubUrls;
import com.alvevex.wowfood.volley.CustomRequest;
import com.alvevex.wowfood.volley.VolleyRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomLoader {
    /**
     * Thirty minutes in milliseconds, 30 × 60 × 1000 = 1,800,000, used as the socket timeout in
     * triggerVolleyService.
     */
    public static final int DEFAULT = 30 * 60 * 1000;
    public static final String TAG = CustomLoader.class.getSimpleName();
    /**
     * Shared by every loadTask call on this instance and read by parseResponse when a reply
     * arrives.
     */
    private LoadListener loadListener;
    /**
     * Overwritten on each triggerVolleyService call and read later inside its callbacks.
     */
    private JsonLoadListener jsonLoadListener;



    /**
     * Matching ignores case, and a null urlType throws. Any urlType not listed below is sent as
     * POST.
     */
    public void loadTask(Context context, LoadListener onLoadListener,
                         String urlType, PostParamModel postParamModel) {

        // Volley writes a body only for POST, PUT and PATCH, so for these GET types and the DELETE
        // types below, anything the server needs has to be in the URL built by callService.
        if (urlType.equalsIgnoreCase("restaurantDetail")
                || urlType.equalsIgnoreCase("foodDetail")
                || urlType.equalsIgnoreCase("restaurantItemList")
                || urlType.equalsIgnoreCase("my_cart")
                || urlType.equalsIgnoreCase("my_wish_list")
                || urlType.equalsIgnoreCase("my_orders")
                || urlType.equalsIgnoreCase("reviews")
                || urlType.equalsIgnoreCase("cart_count")
                || urlType.equalsIgnoreCase("get_address_list")
                || urlType.equalsIgnoreCase("branch_details")) {
            callService(context, onLoadListener, urlType, postParamModel, Request.Method.GET);

        } else if (urlType.equalsIgnoreCase("delete_from_cart")
                || urlType.equalsIgnoreCase("delete_from_wish_list")
                || urlType.equalsIgnoreCase("delete_address")
                || urlType.equalsIgnoreCase("dele_order")) {
            callService(context, onLoadListener, urlType, postParamModel, Request.Method.DELETE);
        } else if (urlType.equalsIgnoreCase("checkout_order")
                || urlType.equalsIgnoreCase("checkout_order_online")) {
            // Both checkout types use PUT; callService adds "/checkout/cash" or "/checkout/paypal"
            // to the URL.
            callService(context, onLoadListener, urlType, postParamModel, Request.Method.PUT);
        } else {
            callService(context, onLoadListener, urlType, postParamModel, Request.Method.POST);
        }


    }

    private void callService(Context mContext, LoadListener onLoadListener,
                             final String urlType, PostParamModel postParamModel,
                             int volleyRequestType) {

        // Replaces any listener from an earlier call, so replies still pending report to this one.
        loadListener = onLoadListener;
        // Queuing is skipped in callWeb if this Context has been collected by the time the request
        // is queued.
        WeakReference<Context> wrContext = new WeakReference<>(mContext);
        // The parameter map is built for every type, even GET and DELETE whose bodies Volley does
        // not send.
        HashMap<String, String> params = PostParams.getMap(urlType,
                postParamModel);
        String url = SubUrls.getUrl(urlType);
        String updatedUrl;

        // Each branch casts postParamModel to the model its urlType needs; passing another model
        // class throws ClassCastException. Example: restaurant id 12 gives url + "/12".
        if (urlType.equalsIgnoreCase("restaurantDetail")) {
            updatedUrl = url + "/" + ((RestaurantDetail) postParamModel).getRestaurantId();

        } else if (urlType.equalsIgnoreCase("foodDetail")) {
            HomeParamModel homeParamModel = (HomeParamModel) postParamModel;
            // Example: category "Pizza", lat 10.5, lon 76.2, radius 5 gives url +
            // "?category_name=Pizza&lat=10.5&lon=76.2&radius=5". The name is URL-encoded, so
            // "Fish & Chips" goes as "Fish%20%26%20Chips".
            updatedUrl = url
                    + "?category_name="
                    + Uri.encode(homeParamModel.getCategoryName()) + "&lat="
                    + homeParamModel.getLat() + "&lon="
                    + homeParamModel.getLon() + "&radius="
                    + homeParamModel.getRadius();
        } else if (urlType.equalsIgnoreCase("restaurantItemList")) {
            updatedUrl = url + "/" + ((RestaurantDetail) postParamModel).getRestaurantId() + "/items";
        } else if (urlType.equalsIgnoreCase("delete_from_cart")
                || urlType.equalsIgnoreCase("delete_from_wish_list")) {
            updatedUrl = url + "/" + ((CartModel) postParamModel).getItem_id();
        } else if (urlType.equalsIgnoreCase("reviews")) {
            updatedUrl = url + "/" + ((CartModel) postParamModel).getItem_id();
        } else if (urlType.equalsIgnoreCase("checkout_order")) {
            // Example: id 5 gives url + "/5/checkout/cash".
            updatedUrl = url + "/" + ((CheckoutOrderModel) postParamModel).getItem_id() + "/checkout/cash";
        } else if (urlType.equalsIgnoreCase("checkout_order_online")) {
            updatedUrl = url + "/" + ((CheckoutOrderModel) postParamModel).getItem_id() + "/checkout/paypal";
        } else if (urlType.equalsIgnoreCase("get_address_list")) {
            // These branches append the value with no "/", so the base URL from SubUrls must
            // already end where the id goes; userId 7 gives url + "7".
            updatedUrl = url + SharedPreferenceUtils.getInt(mContext, "userId");
        } else if (urlType.equalsIgnoreCase("edit_address")) {
            updatedUrl = url + ((CheckoutOrderModel) postParamModel).getItem_id();
        } else if (urlType.equalsIgnoreCase("delete_address")) {
            updatedUrl = url + ((CheckoutOrderModel) postParamModel).getItem_id();
        } else if (urlType.equalsIgnoreCase("re_order")) {
            // Example: id 42 gives url + "42/reorder".
            updatedUrl = url + ((CartModel) postParamModel).getItem_id()+"/reorder";
        }
        else if (urlType.equalsIgnoreCase("dele_order")) {
            updatedUrl = url + ((CartModel) postParamModel).getItem_id();
        }
        else if (urlType.equalsIgnoreCase("branch_details")) {
            updatedUrl = url + ((CartModel) postParamModel).getItem_id();
        }
        else {
            // All other types, POST ones included, use the base URL unchanged.
            updatedUrl = url;
        }
        callWeb(onLoadListener, urlType, wrContext, params, updatedUrl,
                volleyRequestType, mContext);
    }

    private void callWeb(final LoadListener onLoadListener,
                         final String urlType, WeakReference<Context> wrContext,
                         HashMap<String, String> params, String updatedUrl,
                         int volleyRequestType, Context mContext) {

        // Passing urlType lets CustomRequest decide whether to add the bearer token.
        CustomRequest request = new CustomRequest(mContext, volleyRequestType,
                updatedUrl, params, urlType,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());
                        // Goes through the loadListener field, not onLoadListener, so a newer
                        // callService call redirects this reply.
                        setResponse(urlType, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Log.e(TAG, "onErrorResponse: ", volleyError);
                    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        // The new error carries the server's body text as its message but no
                        // networkResponse, so the listener cannot read the status code.
                        volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                    }
                    if (onLoadListener != null) {

                        onLoadListener.onError(volleyError, urlType);
                    }
                } catch (Exception ex) {

                }
            }
        });

        // 50,000 ms timeout and zero retries, so each request is tried exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(50000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // If the Context is gone, the request is never queued and no callback fires.
        if (wrContext.get() != null)
            VolleyRequestBuilder.getInstance(wrContext.get())
                    .addToRequestQueue(request);
    }


    private void setResponse(String urlType, JSONObject response) {

        // A fresh Gson per reply; parsing has no shared state between requests.
        Gson gson = new Gson();
        parseResponse(urlType, response, gson);

    }

    /**
     * urlType selects the Gson target class, and unlisted types parse into Result. Both branches
     * of each check call onSuccess, so a null model is delivered too. Exceptions go to
     * onResponseError. With no listener the reply is dropped.
     */
    private void parseResponse(String urlType, JSONObject response, Gson gson) {

        try {
            // restaurantList and foodDetail share one response model.
            if (urlType.equalsIgnoreCase("restaurantList") || urlType.equalsIgnoreCase("foodDetail")) {
                RestaurantListResult model = gson.fromJson(response.toString(), RestaurantListResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            } else if (urlType.equalsIgnoreCase("restaurantItemList")) {
                RestaurantItemResult model = gson.fromJson(response.toString(), RestaurantItemResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            } else if (urlType.equalsIgnoreCase("my_wish_list")) {
                WishListItemResult model = gson.fromJson(response.toString(), WishListItemResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            } else if (urlType.equalsIgnoreCase("my_orders")) {
                MyOrdersResult model = gson.fromJson(response.toString(), MyOrdersResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            } else if (urlType.equalsIgnoreCase("reviews")) {
                ReviewsResult model = gson.fromJson(response.toString(), ReviewsResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            } else if (urlType.equalsIgnoreCase("get_address_list")) {
                AddressResult model = gson.fromJson(response.toString(), AddressResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            }else if (urlType.equalsIgnoreCase("restaurantDetail")) {
                RestaurantDetailResult model = gson.fromJson(response.toString(), RestaurantDetailResult.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            }
            else {
                // Types without their own model class, such as add_cart or update_profile, parse
                // into the generic Result.
                Result model = gson.fromJson(response.toString(), Result.class);
                if (model != null && loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                } else if (loadListener != null) {
                    loadListener.onSuccess(model, urlType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "parseResponse: " + e.getLocalizedMessage());
            if (loadListener != null) {
                loadListener.onResponseError(e);
            }

        }
    }


    /**
     * Sends obj as a JSON body on the app's one request queue, with no Authorization header. It
     * reports through jsonLoadListener, which each call overwrites.
     */
    public void triggerVolleyService(JsonLoadListener onLoadListener,
                                     Context mContext,
                                     final String urlType, JSONObject obj) {
        jsonLoadListener = onLoadListener;
        String updatedUrl = SubUrls.getUrl(urlType);
        // JsonObjectRequest serializes obj as the request body and parses the reply as a
        // JSONObject.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                updatedUrl, obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // An exception from the listener is printed and kept inside this callback.
                        try {
                            if (jsonLoadListener != null) {
                                jsonLoadListener.onSuccess(response, urlType);
                            }

                            Log.d(TAG, response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (jsonLoadListener != null) {
                    // Unlike callWeb, the original VolleyError is passed through, so
                    // networkResponse and its status code stay available.
                    jsonLoadListener.onError(volleyError,
                            urlType);
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers replace all others, so only Content-Type is sent, matching the
                // JSON body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Thirty-minute timeout with up to two retries; Volley's DefaultRetryPolicy raises the
        // timeout by the backoff multiplier after each failed attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT, 2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // getInstance is given the Context directly, so this request is queued even without the
        // weak-reference check used in callWeb.
        VolleyRequestBuilder.getInstance(mContext).addToRequestQueue(jsonObjReq);
    }


    /**
     * Receives the raw JSONObject reply instead of a parsed model.
     */
    public interface JsonLoadListener {
        void onResponseError(Exception error);

        void onSuccess(JSONObject out, String urlType);

        void onError(VolleyError error, String urlType);

    }

    /**
     * onSuccess gets an Object whose class depends on urlType, so callers cast it using the same
     * type. onResponseError reports parse failures and onError reports network failures.
     */
    public interface LoadListener {
        void onResponseError(Exception error);

        void onSuccess(Object out, String urlType);

        void onError(VolleyError error, String urlType);

    }

}
