/*
 * Holds a restaurant detail response: status and msg strings plus a data object parsed into
 * RestaurantDetailData. data is null if the key is absent, so callers check it before reading the
 * restaurant.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantDetailResult implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private RestaurantDetailData data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public RestaurantDetailData getData() {
        return data;
    }

}
