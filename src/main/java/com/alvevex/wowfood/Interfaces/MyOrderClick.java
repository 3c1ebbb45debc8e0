/*
 * Callback for a reorder click on an order, carrying type and quantity.
 */
package com.alvevex.wowfood.Interfaces;

import com.alvevex.wowfood.Model.ResponseModel.Orders;

public interface MyOrderClick {
    void onReorderItemClick(Orders model, int type, int itemQuantity);
}
