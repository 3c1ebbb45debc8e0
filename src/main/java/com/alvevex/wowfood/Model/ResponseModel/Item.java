/*
 * Maps one item from JSON: its id and price, nutrition values, an image list, sub-records, and
 * three nested single-value objects for count, rating and wishlist state. Item appears inside
 * Data, Offer, OrderItem, RestaurantDetailData and RestaurantItem, so a change here reaches all of
 * those responses. setItem_count is the only setter, which lets code swap in a new ItemCount after
 * parsing.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Price and the nutrition figures are boxed Doubles, and any missing key leaves null, so
     * arithmetic such as price times a quantity of 3 must check for null before unboxing.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("calories")
    @Expose
    private Double calories;
    @SerializedName("protein")
    @Expose
    private Double protein;
    @SerializedName("carbohydrates")
    @Expose
    private Double carbohydrates;
    @SerializedName("sodium")
    @Expose
    private Double sodium;
    @SerializedName("cholestrol")
    @Expose
    private Double cholestrol;
    @SerializedName("fat")
    @Expose
    private Double fat;
    @SerializedName("item_images")
    @Expose
    private List<ItemImage> itemImages;
    @SerializedName("item_sub")
    @Expose
    private List<ItemSub> itemSub;
    /**
     * item_count, item_rating and item_wishlist are nested objects, so reading a value takes two
     * null checks, for example on getItem_count() and then on its getCount().
     */
    @SerializedName("item_count")
    @Expose
    private ItemCount item_count;
    @SerializedName("item_rating")
    @Expose
    private ItemRating item_rating;
    @SerializedName("item_wishlist")
    @Expose
    private ItemWishlist item_wishlist;

    public Integer getId() {
        return id;
    }

    public Double getPrice() {
        return price;
    }

    public Double getCalories() {
        return calories;
    }

    public Double getProtein() {
        return protein;
    }

    public Double getCarbohydrates() {
        return carbohydrates;
    }

    public Double getSodium() {
        return sodium;
    }

    public Double getCholestrol() {
        return cholestrol;
    }

    public Double getFat() {
        return fat;
    }

    public List<ItemImage> getItemImages() {
        return itemImages;
    }

    public List<ItemSub> getItemSub() {
        return itemSub;
    }

    public ItemCount getItem_count() {
        return item_count;
    }

    /**
     * This replaces the whole ItemCount reference, so anything still holding the old ItemCount
     * does not see the change. Calling setCount on the existing object instead would be seen by
     * every holder.
     */
    public void setItem_count(ItemCount item_count) {
        this.item_count = item_count;
    }

    public ItemRating getItem_rating() {
        return item_rating;
    }

    public ItemWishlist getItem_wishlist() {
        return item_wishlist;
    }

}
