/*
 * One wish list entry as Gson reads it from JSON: the object under "item", turned into an Item and
 * returned as is.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishList implements Serializable {

    @SerializedName("item")
    @Expose
    private Item item;

    public Item getItem() {
        return item;
    }

}
