/*
 * Holds four strings, lat, lon, radius and categoryName, behind plain getters and setters on top
 * of PostParamModel.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class HomeParamModel extends PostParamModel {

    private String lat;
    private String lon;
    /**
     * radius carries no unit or range check, so its meaning, and what an empty or null value does,
     * depends on the code that reads it.
     */
    private String radius;
    private String categoryName;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
