/*
 * Holds one item record that Gson reads from JSON. Each field is bound to a snake_case key by
 * SerializedName and marked with Expose, and the class offers plain getters and setters with no
 * validation. Integer fields stay null when a key is absent from the JSON, and the class is
 * Serializable so it can be written with Java serialization.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemSub implements Serializable {

    /**
     * Expose only has an effect when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * otherwise every field is mapped anyway.
     */
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Holds an id from the item_main_id key as given; nothing here checks that it points to an
     * existing record.
     */
    @SerializedName("item_main_id")
    @Expose
    private Integer itemMainId;
    @SerializedName("locale_id")
    @Expose
    private Integer localeId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nutritional_details")
    @Expose
    private String nutritionalDetails;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getItemMainId() {
        return itemMainId;
    }

    public void setItemMainId(Integer itemMainId) {
        this.itemMainId = itemMainId;
    }

    public Integer getLocaleId() {
        return localeId;
    }

    public void setLocaleId(Integer localeId) {
        this.localeId = localeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getNutritionalDetails() {
        return nutritionalDetails;
    }

    public void setNutritionalDetails(String nutritionalDetails) {
        this.nutritionalDetails = nutritionalDetails;
    }

}
