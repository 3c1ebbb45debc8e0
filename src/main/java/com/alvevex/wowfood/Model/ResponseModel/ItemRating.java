/*
 * Holds a single rating value as a boxed Double, which is null when the rating key is missing from
 * the JSON.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemRating implements Serializable {

    @SerializedName("rating")
    @Expose
    private Double rating;

    public Double getRating() {
        return rating;
    }

}
