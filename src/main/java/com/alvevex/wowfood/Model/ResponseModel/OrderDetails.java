/*
 * Wraps the order_item key of a response in a single OrderItem; it is reached through
 * Result.getOrderDetails().
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetails implements Serializable {

    @SerializedName("order_item")
    @Expose
    private OrderItem orderItem;

    public OrderItem getOrderItem() {
        return orderItem;
    }

}
