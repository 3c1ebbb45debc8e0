/*
 * Maps one address object from a JSON response through Gson, where each @SerializedName names the
 * JSON key a field is filled from, for example post_code into postCode. There are no setters, so
 * the rest of the code only reads these values after parsing. A key missing from the JSON leaves
 * its field null, including the boxed Integer id.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address_line_1")
    @Expose
    private String addressLine1;
    @SerializedName("address_line_2")
    @Expose
    private String addressLine2;
    @SerializedName("po_box")
    @Expose
    private String poBox;
    @SerializedName("post_code")
    @Expose
    private String postCode;
    @SerializedName("city")
    @Expose
    private String city;

    public Integer getId() {
        return id;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }

}
