/*
 * Holds one review submission as strings: the item_id it targets, a rating and the review text.
 * The rating is not parsed or bounded, so a value such as "4.5" passes through exactly as set.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class ReviewParamModel extends PostParamModel {

    private String item_id;
    private String rating;
    private String review;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
