/*
 * Gson writes and reads this class both ways, so a renamed field would silently drop its JSON key.
 */
package com.brirenix.zmmart.Models;

/**
 * One line of an order: posted with product_id, answered with its product.
 */
public class order_items {
    public ProductsDto product;
    public int quantity, product_id;
    public String[] product_attributes;
    public String attribute_description, checkoutAttributesXml;
}
