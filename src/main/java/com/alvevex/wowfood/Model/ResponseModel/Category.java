/*
 * One category entry as parsed from JSON: the restaurant_id it belongs to, an icon string and a
 * category_sub list. The category's name is not here; it sits in CategorySub, so code that wants
 * it reads the getCategorySub() entries and must cope with a null or empty list.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("restaurant_id")
    @Expose
    private Integer restaurantId;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("category_sub")
    @Expose
    private List<CategorySub> categorySub;

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public String getIcon() {
        return icon;
    }

    public List<CategorySub> getCategorySub() {
        return categorySub;
    }

}
