/*
 * Holds a restaurant's name, address and our_story text as plain strings with no parsing. Each
 * instance is one entry of the restaurant_sub list inside Restaurant.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantSub implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("our_story")
    @Expose
    private String ourStory;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getOurStory() {
        return ourStory;
    }

}
