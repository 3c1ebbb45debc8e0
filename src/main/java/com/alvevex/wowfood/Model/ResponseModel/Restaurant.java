/*
 * Describes one restaurant: its id, icon, closing time, a list of payment type strings, a list of
 * RestaurantImages, and a restaurant_sub list of RestaurantSub records holding its name, address
 * and story. It is the element type of RestaurantListResult and of the restaurant list in Data,
 * and RestaurantDetailData holds a single one. Code that reads the name must go through
 * getRestaurantSub() and handle a null or empty list.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Restaurant implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("closing_time")
    @Expose
    private String closingTime;
    @SerializedName("payment_type")
    @Expose
    private List<String> paymentType;
    @SerializedName("restaurant_images")
    @Expose
    private List<RestaurantImages> restaurantImages;
    @SerializedName("restaurant_sub")
    @Expose
    private List<RestaurantSub> restaurantSub;

    public Integer getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public List<String> getPaymentType() {
        return paymentType;
    }

    public List<RestaurantImages> getRestaurantImages() {
        return restaurantImages;
    }

    public List<RestaurantSub> getRestaurantSub() {
        return restaurantSub;
    }

}
