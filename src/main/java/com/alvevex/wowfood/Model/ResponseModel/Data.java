/*
 * Catch-all payload under a Result's data key. Gson fills only the fields whose keys appear in a
 * given response, so one call may yield a token and a user while another yields offers,
 * restaurants, items, categories, cart_count or a branch. Any getter can return null, so callers
 * must check the field they expect and not assume the others are set.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("offers")
    @Expose
    private List<Offer> offers;
    @SerializedName("restaurants")
    @Expose
    private List<Restaurant> restaurants;
    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("categories")
    @Expose
    private List<Category> categories;
    /**
     * cart_count is a boxed Integer, so a missing count is null, not 0, and unboxing it into an
     * int without a check throws NullPointerException.
     */
    @SerializedName("cart_count")
    @Expose
    private Integer cart_count;
    @SerializedName("branch")
    @Expose
    private Branch branch;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Integer getCart_count() {
        return cart_count;
    }

    public Branch getBranch() {
        return branch;
    }

}
