/*
 * Callback reporting a cart change for an order item, with type and maximum.
 */
package com.alvevex.wowfood.Interfaces;

import com.alvevex.wowfood.Model.ResponseModel.OrderItem;

public interface AddToCart {
    void cartUpdate(OrderItem model, int type, int maxValue);
}
