/*
 * Holds the text of a branch, its name and branch_details string, filled by Gson from one entry of
 * the branch_sub array inside Branch.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchSub implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branch_details")
    @Expose
    private String branchDetails;

    public String getName() {
        return name;
    }

    public String getBranchDetails() {
        return branchDetails;
    }

}
