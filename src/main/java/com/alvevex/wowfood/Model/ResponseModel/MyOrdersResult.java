/*
 * Holds an order history response: a status string and an orders array parsed into Orders objects.
 * getOrders returns null when the key is absent.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyOrdersResult implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("orders")
    @Expose
    private List<Orders> orders;

    public String getStatus() {
        return status;
    }

    public List<Orders> getOrders() {
        return orders;
    }

}
