/*
 * One line of an order: ids for the line and the item, a quantity, a final price held as a string,
 * and the full Item under the items key even though the key name is plural.
 */
package com.alvevex.wowfood.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {

    @SerializedName("order_items_id")
    @Expose
    private Integer orderItemsId;
    @SerializedName("item_id")
    @Expose
    private Integer itemId;
    @SerializedName("item_qty")
    @Expose
    private Integer itemQty;
    /**
     * final_item_price is text, not a number, so any total must parse it; it is separate from
     * Item.getPrice(), which is a Double.
     */
    @SerializedName("final_item_price")
    @Expose
    private String finalItemPrice;
    @SerializedName("items")
    @Expose
    private Item items;

    public Integer getOrderItemsId() {
        return orderItemsId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemQty() {
        return itemQty;
    }

    /**
     * The quantity is the only field that can change after parsing, and final_item_price is not
     * recomputed, so setting 3 where it was 2 leaves the stored price as it was.
     */
    public void setItemQty(Integer itemQty) {
        this.itemQty = itemQty;
    }

    public String getFinalItemPrice() {
        return finalItemPrice;
    }

    public Item getItems() {
        return items;
    }

}
