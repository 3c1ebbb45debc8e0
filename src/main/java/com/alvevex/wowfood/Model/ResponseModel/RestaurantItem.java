/*
 * Groups a category_sub list with an items list from one element of a response's data array. The
 * two lists are parsed independently, and either may be null.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestaurantItem implements Serializable {

    @SerializedName("category_sub")
    @Expose
    private List<CategorySub> categorySub;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<CategorySub> getCategorySub() {
        return categorySub;
    }

    public List<Item> getItems() {
        return items;
    }

}
