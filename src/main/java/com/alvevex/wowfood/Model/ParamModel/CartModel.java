/*
 * Carries one cart change as two strings, an item id and a quantity, on top of PostParamModel;
 * both are set and read with no parsing or range check.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class CartModel extends PostParamModel {

    private String item_id;
    private String item_qty;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(String item_qty) {
        this.item_qty = item_qty;
    }
}
