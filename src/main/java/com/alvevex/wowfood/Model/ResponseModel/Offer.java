/*
 * Pairs a banner image string with a full nested Item, so an offer's price, images and rating come
 * from getItem() and not from this class.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Offer implements Serializable {

    @SerializedName("banner_img")
    @Expose
    private String bannerImg;
    @SerializedName("item")
    @Expose
    private Item item;

    public String getBannerImg() {
        return bannerImg;
    }

    public Item getItem() {
        return item;
    }

}
