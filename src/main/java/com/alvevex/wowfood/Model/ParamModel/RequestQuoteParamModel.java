/*
 * Carries a quote request for one item: item_id, a name, contactNo and the free-text request, all
 * as strings with no length or format limits applied here.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class RequestQuoteParamModel extends PostParamModel {

    private String item_id;
    private String name;
    private String contactNo;
    /**
     * request holds the message body and may be any length or empty; trimming it or rejecting
     * blank text is up to the caller.
     */
    private String request;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
