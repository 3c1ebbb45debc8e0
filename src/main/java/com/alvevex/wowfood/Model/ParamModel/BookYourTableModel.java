/*
 * Holds the form values for a table booking as a mutable bean, on top of whatever PostParamModel
 * carries. Each of the seventeen fields is a String with a plain getter and setter, and nothing
 * checks, trims or converts a value on the way in or out. Setters can be called in any order, and
 * any field may be left null. Checks such as whether the guest counts agree are left to the code
 * that fills or reads the object.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class BookYourTableModel extends PostParamModel {

    /**
     * The restaurant id is kept as text, so a numeric id from a response model such as
     * Restaurant.getId() must be turned into a String before it is set.
     */
    private String restaurantId;
    /**
     * Date and time are two separate free-form strings with no format enforced here, so whoever
     * sets them and whoever reads them must agree on one.
     */
    private String date;
    private String time;
    /**
     * The three counts are strings and are not linked: setting 2 adults and 1 child does not make
     * noOfGuests 3, and it stays at whatever was last set, or null.
     */
    private String noOfGuests;
    private String noOfAdults;
    private String noOfChildren;
    private String purpose;
    private String diningArea;
    private String facilitiesRequired;
    private String userName;
    private String userContactEmail;
    private String userContactNo;
    private String eventType;
    private String summary;
    /**
     * Coordinates are stored as text, so they keep exactly the precision the caller formatted; for
     * example "12.50" stays "12.50" rather than becoming a double.
     */
    private String latitude;
    private String longitude;
    private String postalCode;

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNoOfGuests() {
        return noOfGuests;
    }

    public void setNoOfGuests(String noOfGuests) {
        this.noOfGuests = noOfGuests;
    }

    public String getNoOfAdults() {
        return noOfAdults;
    }

    public void setNoOfAdults(String noOfAdults) {
        this.noOfAdults = noOfAdults;
    }

    public String getNoOfChildren() {
        return noOfChildren;
    }

    public void setNoOfChildren(String noOfChildren) {
        this.noOfChildren = noOfChildren;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getDiningArea() {
        return diningArea;
    }

    public void setDiningArea(String diningArea) {
        this.diningArea = diningArea;
    }

    public String getFacilitiesRequired() {
        return facilitiesRequired;
    }

    public void setFacilitiesRequired(String facilitiesRequired) {
        this.facilitiesRequired = facilitiesRequired;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserContactEmail() {
        return userContactEmail;
    }

    public void setUserContactEmail(String userContactEmail) {
        this.userContactEmail = userContactEmail;
    }

    public String getUserContactNo() {
        return userContactNo;
    }

    public void setUserContactNo(String userContactNo) {
        this.userContactNo = userContactNo;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
