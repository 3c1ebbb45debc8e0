/*
 * Holds an order's status as Gson reads it from JSON, filling each field from its serialized name;
 * it has only getters, so values come from parsing.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    /**
     * Boxed Integer, so a missing order_status stays null rather than 0.
     */
    @SerializedName("order_status")
    @Expose
    private Integer orderStatus;
    @SerializedName("status_update_timestamp")
    @Expose
    private String statusUpdateTimestamp;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getStatusUpdateTimestamp() {
        return statusUpdateTimestamp;
    }

}
