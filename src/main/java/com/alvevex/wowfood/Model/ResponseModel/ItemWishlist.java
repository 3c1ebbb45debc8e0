/*
 * Holds the item_exists value as an Integer with a setter, so code can change it after parsing. No
 * values are restricted, and a missing key gives null rather than 0.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemWishlist implements Serializable {

    @SerializedName("item_exists")
    @Expose
    private Integer item_exists;

    public Integer getItem_exists() {
        return item_exists;
    }

    public void setItem_exists(Integer item_exists) {
        this.item_exists = item_exists;
    }

}
