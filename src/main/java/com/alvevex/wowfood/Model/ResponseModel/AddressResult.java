/*
 * Holds an address list response: a status string and a data array parsed into Address objects. If
 * the JSON has no data key, getData returns null rather than an empty list.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressResult implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Address> data;

    public String getStatus() {
        return status;
    }

    public List<Address> getData() {
        return data;
    }

}
