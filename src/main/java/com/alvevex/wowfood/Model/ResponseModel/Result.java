/*
 * General response envelope: status and msg strings, a Data payload, a single Orders object, an
 * OrderDetails wrapper and a url string. Gson fills only the keys a given response carries, so any
 * getter may return null, and callers read the one their call produces. The single Orders object
 * here differs from the orders list in MyOrdersResult.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("orders")
    @Expose
    private Orders orders;
    @SerializedName("order_details")
    @Expose
    private OrderDetails orderDetails;
    @SerializedName("url")
    @Expose
    private String url;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public Orders getOrders() {
        return orders;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public String getUrl() {
        return url;
    }

}
