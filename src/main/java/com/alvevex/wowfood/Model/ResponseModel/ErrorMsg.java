/*
 * Holds the errors array of an error message as a list of strings; getErrors returns the list as
 * parsed, or null when the key is absent.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ErrorMsg implements Serializable {

    @SerializedName("errors")
    @Expose
    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }

}
