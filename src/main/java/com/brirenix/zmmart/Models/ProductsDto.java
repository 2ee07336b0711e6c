/*
 * Gson-mapped product used both as a cart line and as the product inside an order line.
 */
package com.brirenix.zmmart.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * A product, as a cart line and as an order line's product. Field names are the JSON names.
 */
public class ProductsDto {
    public int id, qty, additional_shipping_charge;
    public double price, old_price, product_cost;
    public String name, short_description, full_description;
    /**
     * Starts as an empty list rather than null, so images can be added at once and images.get(0)
     * works once one is added.
     */
    public List<imagesDto> images = new ArrayList<>();
}
