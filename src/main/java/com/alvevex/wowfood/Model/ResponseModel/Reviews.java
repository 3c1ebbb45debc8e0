/*
 * One review as parsed from JSON: the review text, a Double rating and a nested User. The
 * reviewer's name and avatar come from getUser(), which needs a null check.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reviews implements Serializable {

    @SerializedName("review")
    @Expose
    private String review;
    @SerializedName("rating")
    @Expose
    private Double rating;
    @SerializedName("user")
    @Expose
    private User user;

    public String getReview() {
        return review;
    }

    public Double getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }

}
