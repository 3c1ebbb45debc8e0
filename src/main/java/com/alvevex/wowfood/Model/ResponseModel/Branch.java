/*
 * Describes one branch: its id, its latitude and longitude as strings, and a branch_sub array of
 * BranchSub entries holding a name and details. Because the coordinates arrive as text, callers
 * must parse them before doing any arithmetic and must handle null or malformed values.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Branch implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("branch_sub")
    @Expose
    private List<BranchSub> branchSub;

    public Integer getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<BranchSub> getBranchSub() {
        return branchSub;
    }

}
