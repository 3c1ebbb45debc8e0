/*
 * Collects the values for placing an order as unchecked strings with matching getters and setters.
 * These are an item id, the delivery address split into building number, way number, PO box,
 * postal code and city, and a user id.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class CheckoutOrderModel extends PostParamModel {

    /**
     * There is only one item_id slot here, unlike the List<OrderItem> that an Orders response
     * carries.
     */
    private String item_id;
    private String buildNo;
    private String wayNo;
    private String poBox;
    /**
     * poBox, postalCode and city line up with the po_box, post_code and city fields of Address and
     * can be copied across one by one; there is no addressLine1 or addressLine2 here, only buildNo
     * and wayNo.
     */
    private String postalCode;
    private String city;
    private String userId;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getWayNo() {
        return wayNo;
    }

    public void setWayNo(String wayNo) {
        this.wayNo = wayNo;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
