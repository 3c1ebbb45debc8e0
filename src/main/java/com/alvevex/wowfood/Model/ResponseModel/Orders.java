/*
 * Describes one order: its id, creation time, item total, delivery charge and total amount, its
 * lines as OrderItem objects, and a list of OrderStatus entries. The money values use mixed types:
 * item_total is an Integer while delivery_charge and total_amount are strings. Nothing here checks
 * that the total equals the item total plus delivery.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable {

    @SerializedName("order_id")
    @Expose
    private Integer orderId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("item_total")
    @Expose
    private Integer itemTotal;
    @SerializedName("delivery_charge")
    @Expose
    private String deliveryCharge;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("order_items")
    @Expose
    private List<OrderItem> orderItems;
    /**
     * status is a list, so an order can carry several status updates; nothing here sorts them, so
     * they keep the order they had in the JSON.
     */
    @SerializedName("status")
    @Expose
    private List<OrderStatus> status;

    public Integer getOrderId() {
        return orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getItemTotal() {
        return itemTotal;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public List<OrderStatus> getStatus() {
        return status;
    }

}
