/*
 * Holds one image string from the restaurant_image key; despite the plural class name, each
 * instance is a single list element.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantImages implements Serializable {

    @SerializedName("restaurant_image")
    @Expose
    private String restaurantImage;

    public String getRestaurantImage() {
        return restaurantImage;
    }

}
