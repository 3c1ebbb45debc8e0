/*
 * Payload of a restaurant detail response: a single Restaurant under the plural restaurants key,
 * plus lists of categories, items, offers and branches. Each list is null when its key is missing.
 * The lists are parsed independently, and nothing in this class links the items to the categories.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestaurantDetailData implements Serializable {

    @SerializedName("restaurants")
    @Expose
    private Restaurant restaurants;
    @SerializedName("categories")
    @Expose
    private List<Category> categories;
    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("offers")
    @Expose
    private List<Offer> offers;
    @SerializedName("branches")
    @Expose
    private List<Branch> branches;

    public Restaurant getRestaurants() {
        return restaurants;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<Branch> getBranches() {
        return branches;
    }

}
