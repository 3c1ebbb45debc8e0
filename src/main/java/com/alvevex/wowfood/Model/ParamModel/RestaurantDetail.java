/*
 * Wraps a single restaurantId string on top of PostParamModel, with no check that it is set or
 * numeric.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class RestaurantDetail extends PostParamModel {

    private String restaurantId;

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
