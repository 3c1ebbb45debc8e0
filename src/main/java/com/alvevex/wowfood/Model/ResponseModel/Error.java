/*
 * Wraps an error response whose msg key holds an ErrorMsg object. Inside this package, the simple
 * name Error refers to this class rather than java.lang.Error.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Error implements Serializable {

    @SerializedName("msg")
    @Expose
    private ErrorMsg msg;

    public ErrorMsg getMsg() {
        return msg;
    }

}
